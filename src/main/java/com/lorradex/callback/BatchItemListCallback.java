/*
 * Fixes ItemListCallback to BatchItem, so onLoaded hands parserKeyParams a list of BatchItem at
 * key 1.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.model.BatchItem;

import java.util.function.Function;

public class BatchItemListCallback extends ItemListCallback<BatchItem> {

    public BatchItemListCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }
}
