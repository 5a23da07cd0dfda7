package com.lorradex.monitor;

/**
 * Keeps the resource counts last handed in, for PerfSampler to read.
 */
public final class PerfHub {
    private static final PerfHub INSTANCE = new PerfHub();

    private volatile ResourceCounts counts = ResourceCounts.EMPTY;

    private PerfHub() {
    }

    public static PerfHub getInstance() {
        return INSTANCE;
    }

    public ResourceCounts getCounts() {
        return counts;
    }

    public void setCounts(ResourceCounts counts) {
        this.counts = counts;
    }
}
