package com.lorradex.validation;

import com.lorradex.log.AppLog;
import com.lorradex.result.ResultPayload;

public final class ResultValidator {
    private ResultValidator() {
    }

    /**
     * Checks that a payload is given, and logs an error when it is null.
     */
    public static void validate(ResultPayload payload) {
        if (payload == null) {
            AppLog.error("ResultValidator", "payload is null");
        }
    }
}
