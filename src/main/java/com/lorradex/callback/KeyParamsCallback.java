package com.lorradex.callback;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * Hands each callback to parserKeyParams: the method's name at key 0, its arguments in order from
 * key 1 on.
 */
public abstract class KeyParamsCallback {
    public final Function<SparseArray<Object>, Object> parserKeyParams;

    protected KeyParamsCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        this.parserKeyParams = parserKeyParams;
    }

    protected Object call(String method, Object... args) {
        SparseArray<Object> params = new SparseArray<>(args.length + 1);
        params.put(0, method);
        for (int i = 0; i < args.length; i++) {
            params.put(i + 1, args[i]);
        }
        return parserKeyParams.apply(params);
    }
}
