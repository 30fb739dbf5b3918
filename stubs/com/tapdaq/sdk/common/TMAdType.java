// Stand-in for the Tapdaq SDK's ad types: the names of types 0 to 3.
package com.tapdaq.sdk.common;

public class TMAdType {
    private static final String[] NAMES = {"BANNER", "STATIC_INTERSTITIAL", "VIDEO_INTERSTITIAL", "REWARDED_VIDEO_INTERSTITIAL"};

    public static String getString(int type) {
        return NAMES[type];
    }
}
