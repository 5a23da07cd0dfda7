/*
 * Forwards DataItemListCallback's onError and onLoaded to the superclass. The call is made inline
 * when already on the main looper's thread and otherwise by posting a Runnable to
 * MainHandlerHolder's handler. The instance stores its creation time for TimedItem.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.handler.MainHandlerHolder;
import com.lorradex.model.DataItem;

import java.util.List;
import java.util.function.Function;

@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 5})
public class MainThreadRecorderC extends com.lorradex.callback.DataItemListCallback implements TimedItem {
    public long createdAt = System.currentTimeMillis();

    public MainThreadRecorderC(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public void onError(int stage, String msg) {
        // A null message becomes a fixed fallback text before any dispatch.
        final String safeMsg = (msg == null ? "未知异常" : msg);
        // Posting returns at once, so a caller off the main looper does not wait for the
        // superclass to handle the error.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(stage, safeMsg);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderC.super.onError(stage, safeMsg);
                }
            });
        }
    }

    @Override
    public void onLoaded(List<DataItem> dataItems) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(dataItems);
        } else {
            // The Runnable captures the list reference, so any change made to the list before it
            // runs is visible to the superclass.
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderC.super.onLoaded(dataItems);
                }
            });
        }
    }
}
