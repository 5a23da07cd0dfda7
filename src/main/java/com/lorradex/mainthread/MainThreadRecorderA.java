/*
 * Adapts ErrorItemListCallback so that each error or loaded list reaches the superclass in one of
 * two ways. On the main looper's thread the call is made inline; otherwise it is posted to the
 * handler from MainHandlerHolder. The instance also records when it was built.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.handler.MainHandlerHolder;
import com.lorradex.model.ErrorItem;

import java.util.List;
import java.util.function.Function;

@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 101})
public class MainThreadRecorderA extends com.lorradex.callback.ErrorItemListCallback implements TimedItem {
    // Wall-clock milliseconds, taken when the field initializer runs just after the superclass
    // constructor returns.
    public long createdAt = System.currentTimeMillis();

    public MainThreadRecorderA(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public void onError(int stage, String msg) {
        // The null replacement happens before the thread check, so both paths pass a non-null
        // message.
        final String safeMsg = (msg == null ? "未知异常" : msg);
        // On a thread with no looper, myLooper() is null, which also takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(stage, safeMsg);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderA.super.onError(stage, safeMsg);
                }
            });
        }
    }

    @Override
    public void onLoaded(List<ErrorItem> errorItems) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(errorItems);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderA.super.onLoaded(errorItems);
                }
            });
        }
    }
}
