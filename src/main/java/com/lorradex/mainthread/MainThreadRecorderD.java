/*
 * Wraps EventCallback so that its four overridden callbacks (event loaded, event, error and
 * complete) reach the superclass on the main looper's thread. Each runs inline when already there
 * and is otherwise posted to MainHandlerHolder's handler. Calls made on the main thread run at
 * once and can overtake ones still queued from other threads, so an onComplete issued there may
 * reach the superclass before an earlier posted onEvent.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.handler.MainHandlerHolder;
import com.lorradex.model.EventItem;

import java.util.function.Function;

@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 144})
public class MainThreadRecorderD extends com.lorradex.callback.EventCallback implements TimedItem {
    // Creation time in milliseconds from System.currentTimeMillis(), returned by getCreatedAt.
    public long createdAt = System.currentTimeMillis();

    public MainThreadRecorderD(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public void onEventLoaded(EventItem eventItem) {
        // myLooper() is null on threads without a looper, so calls from those threads are posted
        // too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onEventLoaded(eventItem);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderD.super.onEventLoaded(eventItem);
                }
            });
        }
    }

    @Override
    public void onEvent(EventItem eventItem) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onEvent(eventItem);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderD.super.onEvent(eventItem);
                }
            });
        }
    }

    @Override
    public void onError(int stage, String msg) {
        // Null becomes a fixed fallback message first, so the superclass receives non-null text on
        // either path.
        final String safeMsg = (msg == null ? "未知异常" : msg);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(stage, safeMsg);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderD.super.onError(stage, safeMsg);
                }
            });
        }
    }

    @Override
    public void onComplete() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onComplete();
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderD.super.onComplete();
                }
            });
        }
    }
}
