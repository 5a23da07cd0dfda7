/*
 * Takes memory readings on demand and turns them into PerfSnapshot objects. Java heap use comes
 * from Runtime, native heap from Debug, and the heap limit from Runtime.maxMemory. The first call
 * fixes the baseline. Later calls report differences from it, together with the resource counts
 * held by PerfHub.
 */
package com.lorradex.perf;

import android.os.Debug;

import com.lorradex.log.AppLog;
import com.lorradex.monitor.PerfHub;
import com.lorradex.monitor.ResourceCounts;

/**
 * 性能采样器：按需采样内存并产出快照，首次采样的数值作为计算增量的基线。
 */
@com.lorradex.annotation.ClassMarker(value = {0, 1, 1087, 8})
public final class PerfSampler {
    // 首次采样的基线（KB）；baselineUsedKb 为负表示尚未采样。
    public long baselineUsedKb = -1L;
    public long baselineJavaKb = 0L;
    public long baselineNativeKb = 0L;

    /**
     * 生成一次完整采样快照。
     */
    public PerfSnapshot sample(long timestamp) {
        // 采样一次当前堆内存状态。
        long javaUsed = 0L, nativeHeap = 0L, maxMem = 0L;

        // Each reading has its own try block, so a failure is logged and leaves only that value at
        // 0 while the rest of the snapshot is still built.
        try {
            Runtime runtime = Runtime.getRuntime();
            long total = runtime.totalMemory();
            long free = runtime.freeMemory();
            javaUsed = total - free;
        } catch (Throwable e) {
            AppLog.error("PerfMonitor", "sample javaUsed err: " + e.getMessage());
        }

        try { nativeHeap = Debug.getNativeHeapAllocatedSize(); } catch (Throwable e) { AppLog.error("PerfMonitor", "sample nativeHeap err: " + e.getMessage()); }
        try { maxMem = maxMemoryBytes(); } catch (Throwable e) { AppLog.error("PerfMonitor", "sample limit err: " + e.getMessage()); }

        // Bytes are summed before dividing, so usedKb can exceed javaKb + nativeKb. For example,
        // 1536 Java bytes and 1536 native bytes give usedKb 3, but javaKb 1 plus nativeKb 1.
        long usedKb   = (javaUsed + nativeHeap) / 1024L;
        long javaKb   = javaUsed / 1024L;
        long limitKb  = maxMem / 1024L;
        long nativeKb = nativeHeap / 1024L;
        int  ratio    = ratioPermille(javaKb, limitKb);
        long deltaUsed, deltaJava, deltaNative;
        if (baselineUsedKb < 0) {
            baselineUsedKb = usedKb;
            baselineJavaKb = javaKb;
            baselineNativeKb = nativeKb;
            deltaUsed = 0L;
            deltaJava = 0L;
            deltaNative = 0L;
        } else {
            // Deltas turn negative when current use falls below the baseline.
            deltaJava = javaKb - baselineJavaKb;
            deltaNative = nativeKb - baselineNativeKb;
            deltaUsed = usedKb - baselineUsedKb;
        }
        ResourceCounts counts = PerfHub.getInstance().getCounts();

        return new PerfSnapshot(
                usedKb,
                javaKb,
                limitKb,
                ratio,
                nativeKb,
                deltaUsed,
                deltaJava,
                deltaNative,
                timestamp,
                counts
        );
    }

    // Worked example: 51200 KB used of 262144 KB gives 51200000 / 262144 = 195.3, truncated to
    // 195. A limit of 0 yields 0, and the result stays between 0 and 1000.
    private static int ratioPermille(long used, long limit) {
        if (limit <= 0) return 0;
        long r = used * 1000L / limit;
        if (r < 0) return 0;
        if (r > 1000) return 1000;
        return (int) r;
    }

    private static long maxMemoryBytes() {
        long limit = 0L;
        try {
            limit = Runtime.getRuntime().maxMemory();
        } catch (Throwable t) {
            AppLog.error("PerfMonitor", "computeLimitBytes err: " + t.getMessage());
        }
        return limit > 0L ? limit : 0L;
    }

}
