/*
 * Puts CommandCallback's onCommand, onError, onCommandLoaded and onComplete on the main looper's
 * thread. Each compares Looper.myLooper() with the main looper, calls the superclass inline on a
 * match, and otherwise posts a Runnable to MainHandlerHolder's handler. getCreatedAt reports when
 * the instance was made.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.handler.MainHandlerHolder;
import com.lorradex.model.CommandItem;

import java.util.function.Function;

@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 13})
public class MainThreadRecorderF extends com.lorradex.callback.CommandCallback implements TimedItem {
    // System.currentTimeMillis() at construction; the field is public, so other code may overwrite
    // it.
    public long createdAt = System.currentTimeMillis();

    public MainThreadRecorderF(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    @Override
    public void onCommand(CommandItem commandItem) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onCommand(commandItem);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderF.super.onCommand(commandItem);
                }
            });
        }
    }

    @Override
    public void onError(int stage, String msg) {
        // Replacing null before branching means the posted Runnable captures the fallback text,
        // not null.
        final String safeMsg = (msg == null ? "未知异常" : msg);
        // A thread without a looper gets null from myLooper(), which fails the comparison and
        // takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(stage, safeMsg);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderF.super.onError(stage, safeMsg);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public void onCommandLoaded(CommandItem commandItem) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onCommandLoaded(commandItem);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderF.super.onCommandLoaded(commandItem);
                }
            });
        }
    }

    @Override
    public void onComplete() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Completion called inline from the main thread can reach the superclass ahead of
            // commands still waiting in the handler queue from other threads.
            super.onComplete();
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadRecorderF.super.onComplete();
                }
            });
        }
    }
}
