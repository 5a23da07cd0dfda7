/*
 * Forwards command events to parserKeyParams with the method name at key 0; onError sends the
 * stage at key 1 and the message at key 2, and onComplete sends its name alone.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.model.CommandItem;

import java.util.function.Function;

public class CommandCallback extends KeyParamsCallback {

    public CommandCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    public void onCommand(CommandItem commandItem) {
        call("onCommand", commandItem);
    }

    public void onError(int stage, String msg) {
        call("onError", stage, msg);
    }

    public void onCommandLoaded(CommandItem commandItem) {
        call("onCommandLoaded", commandItem);
    }

    public void onComplete() {
        call("onComplete");
    }
}
