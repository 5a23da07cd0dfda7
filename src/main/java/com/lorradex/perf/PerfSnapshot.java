/*
 * Holds one memory sample: Java, native and total use, the heap limit, the per-mille ratio and
 * differences from a baseline, plus resource counts. It serialises to JSON in three shapes: a base
 * form without deltas, a detailed form with them, and the detailed form tagged with a stage
 * string. All fields are final and set once in the constructor.
 */
package com.lorradex.perf;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorradex.monitor.ResourceCounts;

/**
 * 性能采样快照：保存一次采样结果与相对首次采样的增量信息。
 *
 * <p>字段含义：
 * <ul>
 *   <li>usedKb：总使用内存（Java + Native），单位 KB</li>
 *   <li>javaUsedKb：Java 堆已使用，单位 KB</li>
 *   <li>limitKb：进程可用上限（maxMemory），单位 KB</li>
 *   <li>nativeKb：Native 堆分配，单位 KB</li>
 *   <li>ratio：Java 堆使用率，单位为 ‰（千分比）</li>
 *   <li>deltaUsedKb / deltaJavaKb / deltaNativeKb：与首次采样的差值（KB）</li>
 *   <li>timestamp：采样时间戳</li>
 * </ul>
 */
@com.lorradex.annotation.ClassMarker(value = {0, 1, 1087, 26})
public final class PerfSnapshot {
    public final long usedKb;          // 总 used（KB）
    public final long javaUsedKb;      // Java 堆 used（KB）
    public final long limitKb;         // 进程可用上限 maxMemory（KB）
    // When produced by PerfSampler, this lies between 0 and 1000.
    public final int  ratio;       // 使用率（‰）
    public final long nativeKb;        // Native 堆分配（KB）
    public final long deltaUsedKb;     // 相对首次采样的增量（KB）
    public final long deltaJavaKb;     // 相对首次采样的 Java 堆增量（KB）
    public final long deltaNativeKb;   // 相对首次采样的 Native 堆增量（KB）
    public final long timestamp;// 采样时间戳
    public final ResourceCounts counts;// 组件计数（WebView/Player/原生广告/OOM/线程）

    /**
     * 构造函数。本类只负责承载数据，不做统计计算；counts 为 null 时使用 ResourceCounts.EMPTY。
     */
    public PerfSnapshot(
            long usedKb,
            long javaUsedKb,
            long limitKb,
            int  ratio,
            long nativeKb,
            long deltaUsedKb,
            long deltaJavaKb,
            long deltaNativeKb,
            long timestamp,
            ResourceCounts counts
    ) {
        this.usedKb       = usedKb;
        this.javaUsedKb   = javaUsedKb;
        this.limitKb      = limitKb;
        this.ratio    = ratio;
        this.nativeKb     = nativeKb;
        this.deltaUsedKb   = deltaUsedKb;
        this.deltaJavaKb   = deltaJavaKb;
        this.deltaNativeKb = deltaNativeKb;
        this.timestamp    = timestamp;
        // Keeps counts non-null for toDetailedJson, which calls counts.toJson() without a check.
        this.counts = counts == null ? ResourceCounts.EMPTY : counts;
    }

    /**
     * 获取使用率（‰）。
     */
    public int getRatio() {
        return ratio;
    }

    /**
     * 生成基础 JSON 对象（不含增量字段，组件计数以嵌套对象写入 res）。
     */
    public JSONObject toJson() {
        JSONObject snapshot = new JSONObject();
        // Any JSONException is swallowed, so the caller gets an object holding whatever keys were
        // written before the failure.
        try {
            snapshot.put("used_kb", usedKb);
            snapshot.put("java_used_kb", javaUsedKb);
            snapshot.put("limit_kb", limitKb);
            snapshot.put("ratio", ratio);
            snapshot.put("native_kb", nativeKb);
            snapshot.put("ts", timestamp);
            // Here res comes from countsToJson with five fixed keys. toDetailedJson uses
            // ResourceCounts.toJson instead, so the res objects of the two forms need not match.
            snapshot.put("res", countsToJson(counts));
        } catch (JSONException ignored) {
        }
        return snapshot;
    }

    /**
     * 快照是否有效：仅做最小合法性判断。
     */
    public boolean isValid() {
        // For snapshots from PerfSampler the ratio cannot be negative, so validity rests on
        // limitKb. A failed maxMemory read leaves limitKb at 0 and marks the snapshot invalid.
        return limitKb > 0 && ratio >= 0;
    }

    /**
     * 生成详细 JSON（包含增量字段）。
     */
    public JSONObject toDetailedJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("used_kb", usedKb);
            result.put("java_used_kb", javaUsedKb);
            result.put("limit_kb", limitKb);
            result.put("ratio", ratio);
            result.put("native_kb", nativeKb);
            result.put("delta_used_kb", deltaUsedKb);
            result.put("delta_java_kb", deltaJavaKb);
            result.put("delta_native_kb", deltaNativeKb);
            result.put("ts", timestamp);
            result.put("res", counts.toJson());
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * 生成带阶段信息的详细 JSON。
     */
    public JSONObject toJsonWithStage(String stage) {
        // Builds on toDetailedJson, so every delta field is present. A null stage adds no key,
        // because JSONObject.put with a null value removes the mapping.
        JSONObject result = toDetailedJson();
        try {
            result.put("stage", stage);
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * 将组件计数转换为 JSON。
     */
    private static JSONObject countsToJson(ResourceCounts counts) {
        JSONObject result = new JSONObject();
        // Returns an empty object for null counts rather than leaving res out.
        if (counts == null) {
            return result;
        }
        try {
            result.put("webview_count", counts.getWebViewCount());
            result.put("player_count", counts.getPlayerCount());
            result.put("native_ad_count", counts.getNativeAdCount());
            result.put("oom_count", counts.getOomCount());
            result.put("thread_count", counts.getThreadCount());
        } catch (JSONException ignored) {
        }
        return result;
    }
}
