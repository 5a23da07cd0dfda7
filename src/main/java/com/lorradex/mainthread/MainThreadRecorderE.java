/*
 * Adapts CallResultCallback so that onCall, onResult and onCallResult reach the superclass inline
 * on the main looper's thread, or via post on MainHandlerHolder's handler otherwise. onCallLoaded
 * differs: it tests the thread with ThreadUtils.isMainThread, and when that is false it hands the
 * call to BackgroundExecutor.post. The class also records its creation time.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.executor.BackgroundExecutor;
import com.lorradex.handler.MainHandlerHolder;
import com.lorradex.model.CallItem;
import com.lorradex.model.ResultItem;
import com.lorradex.util.ThreadUtils;

import java.util.function.Function;

@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 8})
public class MainThreadRecorderE extends com.lorradex.callback.CallResultCallback implements TimedItem {
    // Milliseconds since the epoch, taken when the instance is built and exposed through
    // getCreatedAt.
    public long createdAt = System.currentTimeMillis();

    public MainThreadRecorderE(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    @Override
    public void onCall(CallItem callItem) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onCall(callItem);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderE.super.onCall(callItem);
                }
            });
        }
    }

    @Override
    public void onCallLoaded(CallItem callItem) {
        // The only callback here whose deferred path goes through BackgroundExecutor rather than
        // MainHandlerHolder.
        if (ThreadUtils.isMainThread()) {
            super.onCallLoaded(callItem);
        } else {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderE.super.onCallLoaded(callItem);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public void onResult(ResultItem resultItem) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Off the main looper, this returns before the superclass sees the result.
            super.onResult(resultItem);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderE.super.onResult(resultItem);
                }
            });
        }
    }

    @Override
    public void onCallResult(CallItem callItem, ResultItem resultItem) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onCallResult(callItem, resultItem);
        } else {
            // The posted Runnable captures both items by reference and runs later on that
            // handler's thread.
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderE.super.onCallResult(callItem, resultItem);
                }
            });
        }
    }
}
