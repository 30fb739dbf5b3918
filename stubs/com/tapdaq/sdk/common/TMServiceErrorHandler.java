// Stand-in for the Tapdaq SDK's handler of a network's failed request: it logs it and tells the listener.
package com.tapdaq.sdk.common;

import android.content.Context;
import android.util.Log;

import com.tapdaq.sdk.listeners.TMAdListenerBase;

public class TMServiceErrorHandler {
    public static void ServiceError(Context context, String sharedId, String network, int adType, String placement, TMAdError error, TMAdListenerBase listener) {
        Log.e("TMServiceErrorHandler", network + " " + TMAdType.getString(adType) + " " + placement + " " + sharedId + ": " + error.getErrorMessage());
        if (listener != null)
            listener.didFailToLoad(error);
    }
}
