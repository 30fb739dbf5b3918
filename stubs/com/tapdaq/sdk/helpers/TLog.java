// Stand-in for the Tapdaq SDK's log: debug lines only at the DEBUG level, errors always.
package com.tapdaq.sdk.helpers;

import android.util.Log;

public class TLog {
    private static TLogLevel sLevel = TLogLevel.ERROR;

    public static void setLoggingLevel(TLogLevel level) {
        sLevel = level;
    }

    public static TLogLevel getLoggingLevel() {
        return sLevel;
    }

    public static void debug(String message) {
        if (sLevel == TLogLevel.DEBUG)
            Log.d("Tapdaq", message);
    }

    public static void error(Exception e) {
        Log.e("Tapdaq", String.valueOf(e), e);
    }
}
