/*
 * Fixes ItemListCallback to ErrorItem, so onLoaded passes a list of ErrorItem at key 1.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.model.ErrorItem;

import java.util.function.Function;

public class ErrorItemListCallback extends ItemListCallback<ErrorItem> {

    public ErrorItemListCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }
}
