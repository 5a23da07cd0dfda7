package com.lorradex.util;

import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * True on the main looper's thread.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
