// Stand-in for the InMobi SDK's full-screen ad: it loads at once, from no server, once the SDK is
// initialised, and shows in InMobiAdActivity.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.rendering.InMobiAdActivity;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InMobiInterstitial {
    public interface InterstitialAdListener2 {
        void onAdDismissed(InMobiInterstitial interstitial);
        void onAdDisplayFailed(InMobiInterstitial interstitial);
        void onAdDisplayed(InMobiInterstitial interstitial);
        void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> map);
        void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status);
        void onAdLoadSucceeded(InMobiInterstitial interstitial);
        void onAdReceived(InMobiInterstitial interstitial);
        void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> map);
        void onAdWillDisplay(InMobiInterstitial interstitial);
        void onUserLeftApplication(InMobiInterstitial interstitial);
    }

    private final Context mContext;
    private InterstitialAdListener2 mListener;
    private boolean mReady;

    /**
     * The placement id is ignored here, so the adapter's choice of id has no effect on what loads,
     * whereas the InMobi SDK requests ads for that placement.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        mContext = context;
        mListener = listener;
    }

    public void load() {
        if (!InMobiSdk.isInitialised(mContext)) {
            mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("InMobi SDK is not initialised"));
            return;
        }
        InMobiSdk.log("interstitial loaded");
        mReady = true;
        mListener.onAdReceived(this);
        mListener.onAdLoadSucceeded(this);
    }

    public boolean isReady() {
        return mReady;
    }

    public void setInterstitialAdListener(InterstitialAdListener2 listener) {
        mListener = listener;
    }

    public void show() {
        mReady = false;
        mListener.onAdWillDisplay(this);
        InMobiAdActivity.show(mContext, this, mListener);
    }
}
