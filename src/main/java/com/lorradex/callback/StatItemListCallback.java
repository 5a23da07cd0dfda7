/*
 * Fixes ItemListCallback to StatItem, so onLoaded passes a list of StatItem at key 1.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.model.StatItem;

import java.util.function.Function;

public class StatItemListCallback extends ItemListCallback<StatItem> {

    public StatItemListCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }
}
