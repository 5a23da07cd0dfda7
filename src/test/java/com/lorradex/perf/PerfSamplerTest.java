/*
 * Tests PerfSampler's memory snapshots and their JSON exports. Counts come from the PerfHub
 * singleton and memory is read live, so most checks compare values against each other rather than
 * against fixed numbers.
 */
package com.lorradex.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorradex.monitor.PerfHub;
import com.lorradex.monitor.ResourceCounts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerfSamplerTest {

    /**
     * Puts back the shared EMPTY counts so counts set by one test do not show up in another's
     * snapshot.
     */
    @After
    public void resetCounts() {
        PerfHub.getInstance().setCounts(ResourceCounts.EMPTY);
    }

    @Test
    public void sampleReportsMemoryAgainstTheFirstSample() {
        PerfSampler sampler = new PerfSampler();
        PerfSnapshot first = sampler.sample(1000L);
        assertEquals(1000L, first.timestamp);
        assertTrue(first.isValid());
        assertEquals(Runtime.getRuntime().maxMemory() / 1024L, first.limitKb);
        // The first sample is its own baseline, so every delta is 0.
        assertEquals(0L, first.deltaUsedKb);
        assertEquals(0L, first.deltaJavaKb);
        assertEquals(0L, first.deltaNativeKb);

        PerfSnapshot second = sampler.sample(2000L);
        assertEquals(second.usedKb - first.usedKb, second.deltaUsedKb);
        assertEquals(second.javaUsedKb - first.javaUsedKb, second.deltaJavaKb);
        assertEquals(second.nativeKb - first.nativeKb, second.deltaNativeKb);
    }

    @Test
    public void countsSetOnPerfHubComeBackUnderRes() throws Exception {
        PerfHub.getInstance().setCounts(new ResourceCounts(1, 2, 3, 4, 5));
        PerfSnapshot snapshot = new PerfSampler().sample(0L);
        String expected = "{\"webview_count\":1,\"player_count\":2,\"native_ad_count\":3,"
                + "\"oom_count\":4,\"thread_count\":5}";
        // Both exports nest the counts under res; the string match relies on keys keeping
        // ResourceCounts.toJson's insertion order.
        assertEquals(expected, snapshot.toJson().getJSONObject("res").toString());
        assertEquals(expected, snapshot.toDetailedJson().getJSONObject("res").toString());
    }

    @Test
    public void ratioIsJavaUsedPerMilleOfLimit() {
        PerfSnapshot snapshot = new PerfSampler().sample(0L);
        // Ratio is per mille with integer division: 2048 KB used of an 8192 KB limit gives 2048 *
        // 1000 / 8192 = 250.
        assertEquals(snapshot.javaUsedKb * 1000L / snapshot.limitKb, snapshot.getRatio());
        assertTrue(snapshot.getRatio() >= 0 && snapshot.getRatio() <= 1000);
    }

    @Test
    public void jsonExportsKeepDeltasAndStageApart() throws Exception {
        PerfSnapshot snapshot = new PerfSnapshot(3, 1, 8, 125, 2, -1, 4, 5, 9L, null);
        JSONObject basic = snapshot.toJson();
        assertEquals(3L, basic.getLong("used_kb"));
        assertEquals(125, basic.getInt("ratio"));
        // The basic export leaves out deltas; only toDetailedJson adds them, keeping a negative
        // delta such as -1 as it is.
        assertFalse(basic.has("delta_used_kb"));
        JSONObject detailed = snapshot.toDetailedJson();
        assertEquals(-1L, detailed.getLong("delta_used_kb"));
        assertEquals(4L, detailed.getLong("delta_java_kb"));
        assertEquals(5L, detailed.getLong("delta_native_kb"));
        // A null stage adds no stage key at all rather than a null value.
        assertFalse(snapshot.toJsonWithStage(null).has("stage"));
        assertEquals("launch", snapshot.toJsonWithStage("launch").getString("stage"));
    }

    @Test
    public void snapshotRules() {
        // With a zero third argument and zero ratio the snapshot is expected invalid, and null
        // counts become the shared EMPTY instance.
        PerfSnapshot noLimit = new PerfSnapshot(3, 1, 0, 0, 2, 0, 0, 0, 9L, null);
        assertFalse(noLimit.isValid());
        assertSame(ResourceCounts.EMPTY, noLimit.counts);
    }
}
