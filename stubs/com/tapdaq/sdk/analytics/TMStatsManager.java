// Stand-in for the Tapdaq SDK's analytics: each report that would go to Tapdaq is one log line naming the
// call and its arguments.
package com.tapdaq.sdk.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Keeps no state; every Context argument, the constructor's too, goes unused, and each call logs
 * its other arguments in order at INFO.
 */
public class TMStatsManager {
    public TMStatsManager(Context context) {
    }

    public void sendDidLoad(Context context, String network, boolean publisherKeys, String adType, String placement, int versionId) {
        log("sendDidLoad", network, publisherKeys, adType, placement, versionId);
    }

    public void sendDidFailToLoad(Context context, String network, boolean publisherKeys, String adType, String placement, int versionId, String error) {
        log("sendDidFailToLoad", network, publisherKeys, adType, placement, versionId, error);
    }

    public void sendImpression(Context context, String sharedId, String network, boolean publisherKeys, String adType, String placement, int versionId) {
        log("sendImpression", sharedId, network, publisherKeys, adType, placement, versionId);
    }

    public void finishAdRequest(Context context, String sharedId, boolean success) {
        log("finishAdRequest", sharedId, success);
    }

    private static void log(String call, Object... arguments) {
        Log.i("TMStatsManager", call + " " + Arrays.toString(arguments));
    }
}
