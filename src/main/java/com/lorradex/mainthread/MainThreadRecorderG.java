/*
 * Makes BatchItemListCallback's onError and onLoaded reach the superclass on the main looper's
 * thread, either inline or by posting to MainHandlerHolder's handler. The instance keeps a
 * creation timestamp for TimedItem.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.handler.MainHandlerHolder;
import com.lorradex.model.BatchItem;

import java.util.List;
import java.util.function.Function;

@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 21})
public class MainThreadRecorderG extends com.lorradex.callback.BatchItemListCallback implements TimedItem {
    // Wall-clock milliseconds captured during construction.
    public long createdAt = System.currentTimeMillis();

    public MainThreadRecorderG(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public void onError(int stage, String msg) {
        // A null message is swapped for a fixed fallback before dispatch.
        final String safeMsg = (msg == null ? "未知异常" : msg);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(stage, safeMsg);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderG.super.onError(stage, safeMsg);
                }
            });
        }
    }

    @Override
    public void onLoaded(List<BatchItem> batchItems) {
        // Called off the main looper, this returns straight away, and the superclass gets the same
        // list reference later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(batchItems);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderG.super.onLoaded(batchItems);
                }
            });
        }
    }
}
