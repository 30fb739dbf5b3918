// Stand-in for the Tapdaq SDK's base of a network adapter: what Tapdaq calls on an adapter, and what it
// keeps for it (the keys from the publisher's dashboard, each request's shared id, reloads).
package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.listeners.TMAdListenerBase;
import com.tapdaq.sdk.listeners.TMRewardAdListenerBase;
import com.tapdaq.sdk.model.TMAdSize;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Subclasses supply the abstract network calls; the base keeps the five keys from setKeys, null
 * until it is called, and shared ids under keys built as type, colon, placement, so type 1 with
 * placement menu gives 1:menu. reloadAd draws a fresh random UUID and does nothing for a type
 * outside 1 to 3; initialise is empty, isPublisherKeys always false and getVersionID always 0.
 */
public abstract class TMAdapter {
    public Tapdaq mServiceListener;
    private final Map<String, String> mSharedIds = new HashMap<>();
    private String mAppKey;
    private String mBannerId;
    private String mInterstitialId;
    private String mVideoId;
    private String mRewardedVideoId;

    public TMAdapter(Context context) {
    }

    public abstract boolean canDisplayInterstitial(Context context);
    public abstract boolean canDisplayRewardedVideo(Context context);
    public abstract boolean canDisplayVideo(Context context);
    public abstract int getID();
    public abstract String getName();
    public abstract boolean isBannerAvailable(Context context, TMAdSize size);
    public abstract boolean isInitialised(Context context);
    public abstract boolean isRewardInterstitialReady(Activity activity);
    public abstract boolean isStaticInterstitialReady(Activity activity);
    public abstract boolean isVideoInterstitialReady(Activity activity);
    public abstract ViewGroup loadAd(Activity activity, String sharedId, TMAdSize size, TMAdListenerBase listener);
    public abstract void loadInterstitial(Activity activity, String sharedId, String placementTag, TMAdListenerBase listener);
    public abstract void loadRewardedVideo(Activity activity, String sharedId, String placementTag, TMAdListenerBase listener);
    public abstract void loadVideo(Activity activity, String sharedId, String placementTag, TMAdListenerBase listener);
    public abstract void showInterstitial(Activity activity, String placementTag, TMAdListenerBase listener);
    public abstract void showRewardedVideo(Activity activity, String placementTag, TMRewardAdListenerBase listener);
    public abstract void showVideo(Activity activity, String placementTag, TMAdListenerBase listener);

    public void initialise(Activity activity) {
    }

    public void setKeys(String appKey, String bannerId, String interstitialId, String videoId, String rewardedVideoId) {
        mAppKey = appKey;
        mBannerId = bannerId;
        mInterstitialId = interstitialId;
        mVideoId = videoId;
        mRewardedVideoId = rewardedVideoId;
    }

    public String getAppKey(Context context) {
        return mAppKey;
    }

    public String getBannerId(Context context) {
        return mBannerId;
    }

    public String getInterstitialId(Context context) {
        return mInterstitialId;
    }

    public String getVideoId(Context context) {
        return mVideoId;
    }

    public String getRewardedVideoId(Context context) {
        return mRewardedVideoId;
    }

    public String getSharedKey(int type, String placement) {
        return type + ":" + placement;
    }

    public void setSharedId(String key, String sharedId) {
        mSharedIds.put(key, sharedId);
    }

    public String getSharedId(String key) {
        return mSharedIds.get(key);
    }

    // A closed ad is requested again, as a new request: 1 static interstitial, 2 video, 3 rewarded video.
    public void reloadAd(Activity activity, int type, String placement, TMAdListenerBase listener) {
        String sharedId = UUID.randomUUID().toString();
        if (type == 1)
            loadInterstitial(activity, sharedId, placement, listener);
        else if (type == 2)
            loadVideo(activity, sharedId, placement, listener);
        else if (type == 3)
            loadRewardedVideo(activity, sharedId, placement, listener);
    }

    public boolean isActivityAvailable(Context context, Class<?> activityClass) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isPublisherKeys() {
        return false;
    }

    public int getVersionID(Context context) {
        return 0;
    }
}
