/*
 * Tests which thread ListenerForwarder uses to reach its ResultListener, given the stage from
 * setStage and bit 0 of RuntimeFlags. The listener queues each call's arguments plus the current
 * thread, so tests poll with a timeout for later off-thread deliveries and poll at once for those
 * that must already be done. Payload and info are single instances because the model classes
 * define no equals, so list equality compares identity.
 */
package com.lorradex.mainthread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorradex.config.RuntimeFlags;
import com.lorradex.executor.BackgroundExecutor;
import com.lorradex.request.ResultApi;
import com.lorradex.result.ResultInfo;
import com.lorradex.result.ResultPayload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListenerForwarderTest {
    // Each delivery: the arguments, then the thread it arrived on.
    private final BlockingQueue<List<Object>> delivered = new LinkedBlockingQueue<>();
    private final ResultApi.ResultListener listener = new ResultApi.ResultListener() {
        @Override
        public void onFailure(int stage, String msg, ResultInfo resultInfo) {
            delivered.add(Arrays.asList(stage, msg, resultInfo, Thread.currentThread()));
        }

        @Override
        public void onSuccess(ResultPayload payload, ResultInfo resultInfo) {
            delivered.add(Arrays.asList(payload, resultInfo, Thread.currentThread()));
        }
    };
    private final ResultPayload payload = new ResultPayload();
    private final ResultInfo info = new ResultInfo();

    /**
     * RuntimeFlags is a process-wide singleton, so without this reset a flag set in one test would
     * leak into the next.
     */
    @After
    public void resetFlags() {
        RuntimeFlags.getInstance().setFlags(0);
    }

    /**
     * Waits up to five seconds for an off-thread delivery; the thread sits at index 2 of a success
     * delivery.
     */
    private List<Object> successAt(int stage) throws InterruptedException {
        ListenerForwarder forwarder = new ListenerForwarder(listener);
        forwarder.setStage(stage);
        forwarder.onSuccess(payload, info);
        List<Object> delivery = delivered.poll(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(payload, info), delivery.subList(0, 2));
        return delivery;
    }

    @Test
    public void successReachesDelegateOnAnotherThread() throws Exception {
        assertNotSame(Thread.currentThread(), successAt(0).get(2));
    }

    @Test
    public void stagesThreeAndFourWithBitZeroCallBackAtOnceOnCallingThread() {
        // Flags 3 has bit 0 set, so at stages 3 and 4 the delivery must be done before onSuccess
        // returns, as poll here does not wait.
        RuntimeFlags.getInstance().setFlags(3);
        for (int stage : new int[] {3, 4}) {
            ListenerForwarder forwarder = new ListenerForwarder(listener);
            forwarder.setStage(stage);
            forwarder.onSuccess(payload, info);
            assertEquals(Arrays.asList(payload, info, Thread.currentThread()), delivered.poll());
        }
    }

    @Test
    public void otherwiseSuccessGoesThroughBackgroundThread() throws Exception {
        // Flags 2 at stage 3 lacks bit 0, and flags 1 at stage 5 is outside stages 3 and 4, so
        // both deliveries go off-thread.
        RuntimeFlags.getInstance().setFlags(2);
        assertNotSame(Thread.currentThread(), successAt(3).get(2));
        RuntimeFlags.getInstance().setFlags(1);
        assertNotSame(Thread.currentThread(), successAt(5).get(2));
    }

    @Test
    public void delegateClearedAfterOnSuccessStillGetsTheResult() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Keeps BackgroundExecutor's single serial thread busy, so a delivery queued there waits
        // until delegate has been cleared.
        BackgroundExecutor.post(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ListenerForwarder forwarder = new ListenerForwarder(listener);
        forwarder.setStage(3);
        forwarder.onSuccess(payload, info);
        forwarder.delegate = null;
        release.countDown();
        List<Object> delivery = delivered.poll(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(payload, info), delivery.subList(0, 2));
    }

    @Test
    public void failurePassesItsOwnArguments() {
        ListenerForwarder forwarder = new ListenerForwarder(listener);
        forwarder.setStage(3);
        // Stage 7 is the call's own, not the forwarder's stage 3; with flags 0 the failure still
        // arrives at once on the test thread.
        forwarder.onFailure(7, "boom", info);
        assertEquals(Arrays.asList(7, "boom", info, Thread.currentThread()), delivered.poll());
    }

    @Test
    public void withoutDelegateNothingIsDeliveredAndValidationStillRuns() throws Exception {
        ListenerForwarder forwarder = new ListenerForwarder(null);
        // The null payload is still validated and logged under ResultValidator, though no delegate
        // exists.
        forwarder.onSuccess(null, info);
        forwarder.onFailure(1, "x", info);
        assertTrue(ShadowLog.getLogsForTag("ResultValidator").stream()
                .anyMatch(log -> log.msg.equals("payload is null")));
        // With no delegate even the direct path, bit 0 at stage 3, delivers nothing; the 200 ms
        // wait catches a late delivery.
        RuntimeFlags.getInstance().setFlags(1);
        forwarder.setStage(3);
        forwarder.onSuccess(payload, info);
        assertNull(delivered.poll(200, TimeUnit.MILLISECONDS));
    }
}
