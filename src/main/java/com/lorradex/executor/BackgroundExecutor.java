package com.lorradex.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads: post runs tasks one after another on one thread, submit runs them on a
 * shared pool.
 */
public final class BackgroundExecutor {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static void post(Runnable task) {
        SERIAL.execute(task);
    }

    public static void submit(Runnable task) {
        POOL.execute(task);
    }
}
