package com.lorradex.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one Handler on the main looper that callbacks are posted to.
 */
public final class MainHandlerHolder {
    private static Handler handler;

    private MainHandlerHolder() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
