/*
 * Routes StatItemListCallback's error and loaded-list callbacks. They run inline when the caller
 * is on the main looper's thread and are otherwise queued with post on MainHandlerHolder's
 * handler. createdAt notes when the instance was made.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.handler.MainHandlerHolder;
import com.lorradex.model.StatItem;

import java.util.List;
import java.util.function.Function;

@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 18})
public class MainThreadRecorderB extends com.lorradex.callback.StatItemListCallback implements TimedItem  {
    // Set from System.currentTimeMillis() at construction; the field is public and writable, so
    // getCreatedAt returns whatever was last stored.
    public long createdAt = System.currentTimeMillis();

    public MainThreadRecorderB(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public void onError(int stage, String msg) {
        // Done first so that the inline call and the posted Runnable both get a non-null message.
        final String safeMsg = (msg == null ? "未知异常" : msg);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(stage, safeMsg);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderB.super.onError(stage, safeMsg);
                }
            });
        }
    }

    @Override
    public void onLoaded(List<StatItem> statItems) {
        // A direct call from the main thread runs at once and can reach the superclass before work
        // posted earlier from other threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(statItems);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderB.super.onLoaded(statItems);
                }
            });
        }
    }
}
