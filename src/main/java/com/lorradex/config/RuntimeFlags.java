package com.lorradex.config;

/**
 * Process-wide flags; bit 0 makes ListenerForwarder call back directly at stages 3 and 4.
 */
public final class RuntimeFlags {
    private static final RuntimeFlags INSTANCE = new RuntimeFlags();

    private volatile int flags;

    private RuntimeFlags() {
    }

    public static RuntimeFlags getInstance() {
        return INSTANCE;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
