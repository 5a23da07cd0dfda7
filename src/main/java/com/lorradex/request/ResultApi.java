package com.lorradex.request;

import com.lorradex.result.ResultInfo;
import com.lorradex.result.ResultPayload;

public interface ResultApi {

    /**
     * Receives the outcome of a request; the caller hands in the implementation.
     */
    interface ResultListener {
        void onFailure(int stage, String msg, ResultInfo resultInfo);

        void onSuccess(ResultPayload payload, ResultInfo resultInfo);
    }
}
