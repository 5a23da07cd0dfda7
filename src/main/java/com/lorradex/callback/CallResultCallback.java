/*
 * Turns call and result events into calls of parserKeyParams, with each method's own name at key 0
 * and its arguments from key 1, so onCallResult sends the call item at key 1 and the result item
 * at key 2.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.model.CallItem;
import com.lorradex.model.ResultItem;

import java.util.function.Function;

public class CallResultCallback extends KeyParamsCallback {

    public CallResultCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    public void onCall(CallItem callItem) {
        call("onCall", callItem);
    }

    public void onCallLoaded(CallItem callItem) {
        call("onCallLoaded", callItem);
    }

    public void onResult(ResultItem resultItem) {
        call("onResult", resultItem);
    }

    public void onCallResult(CallItem callItem, ResultItem resultItem) {
        call("onCallResult", callItem, resultItem);
    }
}
