/*
 * Immutable set of five resource counts that PerfHub stores and toJson exports as one flat JSON
 * object.
 */
package com.lorradex.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts of live resources: WebView, player, native ad, OOM and thread.
 */
public final class ResourceCounts {
    /**
     * Shared all-zero value; PerfHub starts with it and tests put it back after each run, so
     * identity checks against EMPTY work.
     */
    public static final ResourceCounts EMPTY = new ResourceCounts(0, 0, 0, 0, 0);

    private final int webViewCount;
    private final int playerCount;
    private final int nativeAdCount;
    private final int oomCount;
    private final int threadCount;

    public ResourceCounts(int webViewCount, int playerCount, int nativeAdCount, int oomCount, int threadCount) {
        this.webViewCount = webViewCount;
        this.playerCount = playerCount;
        this.nativeAdCount = nativeAdCount;
        this.oomCount = oomCount;
        this.threadCount = threadCount;
    }

    public int getWebViewCount() {
        return webViewCount;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int getNativeAdCount() {
        return nativeAdCount;
    }

    public int getOomCount() {
        return oomCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Writes the five counts under snake_case keys in a fixed order, so counts 1 to 5 give
     * webview_count 1 through thread_count 5; PerfSampler snapshots nest this object under res.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("webview_count", webViewCount);
        result.put("player_count", playerCount);
        result.put("native_ad_count", nativeAdCount);
        result.put("oom_count", oomCount);
        result.put("thread_count", threadCount);
        return result;
    }
}
