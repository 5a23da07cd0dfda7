/*
 * Fixes ItemListCallback to DataItem, so onLoaded passes a list of DataItem at key 1.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.model.DataItem;

import java.util.function.Function;

public class DataItemListCallback extends ItemListCallback<DataItem> {

    public DataItemListCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }
}
