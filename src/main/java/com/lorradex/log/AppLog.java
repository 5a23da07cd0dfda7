/*
 * Writes an error-level Android log entry under the given tag.
 */
package com.lorradex.log;

import android.util.Log;

public final class AppLog {
    private AppLog() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
