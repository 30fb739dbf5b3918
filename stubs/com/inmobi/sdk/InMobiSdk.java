// Stand-in for the InMobi ad SDK's entry point; no ad server is reached. init marks the SDK initialised for
// the app it is given, as the SDK's state lasts as long as the app's process; the stand-in's own events are
// logged only at the DEBUG level.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public class InMobiSdk {
    public enum LogLevel {
        NONE,
        ERROR,
        DEBUG
    }

    private static LogLevel sLogLevel = LogLevel.NONE;
    private static Context sApplication;

    public static void init(Context context, String accountId) {
        sApplication = context.getApplicationContext();
        log("init " + accountId);
    }

    public static void setLogLevel(LogLevel level) {
        sLogLevel = level;
    }

    public static boolean isInitialised(Context context) {
        return sApplication != null && sApplication == context.getApplicationContext();
    }

    public static void log(String event) {
        if (sLogLevel == LogLevel.DEBUG)
            Log.d("InMobi", event);
    }
}
