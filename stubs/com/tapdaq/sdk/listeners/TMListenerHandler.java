// Stand-in for the Tapdaq SDK's listener calls: each tells the listener, where there is one.
package com.tapdaq.sdk.listeners;

/**
 * Each method passes straight to the listener's same-named callback and does nothing on null.
 */
public class TMListenerHandler {
    public static void DidLoad(TMAdListenerBase listener) {
        if (listener != null)
            listener.didLoad();
    }

    public static void DidDisplay(TMAdListenerBase listener) {
        if (listener != null)
            listener.didDisplay();
    }

    public static void DidClick(TMAdListenerBase listener) {
        if (listener != null)
            listener.didClick();
    }

    public static void DidClose(TMAdListenerBase listener) {
        if (listener != null)
            listener.didClose();
    }

    public static void DidVerify(TMRewardAdListenerBase listener, String placement, String rewardName, double rewardValue) {
        if (listener != null)
            listener.didVerify(placement, rewardName, rewardValue);
    }
}
