/*
 * Forwards event callbacks to parserKeyParams; onEvent and onEventLoaded send the same single item
 * at key 1, so the receiver tells them apart only by the name at key 0.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.model.EventItem;

import java.util.function.Function;

public class EventCallback extends KeyParamsCallback {

    public EventCallback(Function<SparseArray<Object>, Object> parserKeyParams) {
        super(parserKeyParams);
    }

    public void onEventLoaded(EventItem eventItem) {
        call("onEventLoaded", eventItem);
    }

    public void onEvent(EventItem eventItem) {
        call("onEvent", eventItem);
    }

    public void onError(int stage, String msg) {
        call("onError", stage, msg);
    }

    public void onComplete() {
        call("onComplete");
    }
}
