package com.lorradex.callback;

import android.util.SparseArray;

import java.util.List;
import java.util.function.Function;

/**
 * Callback for a list of items, or an error at a stage.
 */
public abstract class ItemListCallback<T> extends KeyParamsCallback {

    protected ItemListCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    public void onError(int stage, String msg) {
        call("onError", stage, msg);
    }

    public void onLoaded(List<T> items) {
        call("onLoaded", items);
    }
}
