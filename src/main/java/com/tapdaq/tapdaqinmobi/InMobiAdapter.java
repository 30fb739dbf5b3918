/*
 * Connects the InMobi ad SDK to Tapdaq's mediation layer in a Unity app, covering banners, static
 * interstitials, video and rewarded video. RegisterAdapter hands a new adapter to Tapdaq on the UI
 * thread, and initialise starts the InMobi SDK with the app key from the base class. Each load
 * call parses a placement id into a long and builds an InMobi ad object; each interstitial kind is
 * kept in its own field so the matching show call can check readiness. The inner listener classes
 * turn InMobi callbacks into Tapdaq listener events and stats reports. Load callbacks also store
 * the shared id that the show calls later look up.
 */
package com.tapdaq.tapdaqinmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.rendering.InMobiAdActivity;
import com.inmobi.sdk.InMobiSdk;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.analytics.TMStatsManager;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdType;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.common.TMServiceErrorHandler;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.helpers.TLogLevel;
import com.tapdaq.sdk.listeners.TMAdListenerBase;
import com.tapdaq.sdk.listeners.TMListenerHandler;
import com.tapdaq.sdk.listeners.TMRewardAdListenerBase;
import com.tapdaq.sdk.model.TMAdSize;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class InMobiAdapter extends TMAdapter {

    /**
     * Each field holds the interstitial from the latest load of its kind, and each new load
     * replaces it. The matching is*Ready and show* methods read only this field.
     */
    private InMobiInterstitial mStaticInterstitial;
    private InMobiInterstitial mVideoInterstitial;
    private InMobiInterstitial mRewardedVideoInterstitial;

    public InMobiAdapter(Context context) {
        super(context);
    }

    /**
     * RegisterAdapter calls this three times, both before and inside its Runnable, so each call
     * reads the Unity activity as it is at that moment.
     */
    private static Activity CurrentActivity() {
        return UnityPlayer.currentActivity;
    }


    // Registers this adapter with Tapdaq on the current Unity activity's UI thread
    public static void RegisterAdapter() {
        CurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.w("TapdaqInMobiAdapter","RegisterAdapter");
                InMobiAdapter adapter = new InMobiAdapter(CurrentActivity());
                Tapdaq.getInstance().registerAdapter(CurrentActivity(), adapter);
            }
        });

    }

    /**
     * Matches the name case-insensitively. STANDARD gives 320x50 and MEDIUM_RECT gives 300x250,
     * each keeping the caller's name. Any other size gives null, which makes isBannerAvailable
     * false and makes loadAd return no banner.
     */
    private TMAdSize getBannerSize(TMAdSize adSize) {
        if (adSize.name.equalsIgnoreCase(TMBannerAdSizes.STANDARD.name))
            return new TMAdSize(320, 50, adSize.name);
        if (adSize.name.equalsIgnoreCase(TMBannerAdSizes.MEDIUM_RECT.name))
            return new TMAdSize(300, 250, adSize.name);

        return null;
    }

    /**
     * The canDisplay checks need only a non-null id. A non-numeric id still passes here and fails
     * later in the load call's parse.
     */
    @Override
    public boolean canDisplayInterstitial(Context context) { return isInitialised(context) && getInterstitialId(context) != null; }
    @Override
    public boolean canDisplayRewardedVideo(Context context) { return isInitialised(context) && getRewardedVideoId(context) != null; }
    @Override
    public boolean canDisplayVideo(Context context) {
        return isInitialised(context) && getVideoId(context) != null;
    }
    @Override
    public int getID() {
        // initialise passes this value to onInitSuccess.
        return 9;
    }
    @Override
    public String getName() {
        return "InMobi";
    }

    @Override
    public void initialise(final Activity activity) {
        super.initialise(activity);
        // With no activity or no app key, it returns before the UI-thread task runs, so
        // onInitSuccess is never called.
        if (activity == null || getAppKey(activity) == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Raises InMobi logging only when Tapdaq logging is DEBUG. Otherwise InMobi's
                // current level is left as it is, for example as set by setDebuggingEnabled.
                if (TLog.getLoggingLevel() == TLogLevel.DEBUG) {
                    InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                }
                InMobiSdk.init(activity, getAppKey(activity));
                // Reports success right after InMobiSdk.init returns, without waiting on any
                // InMobi result.
                mServiceListener.onInitSuccess(activity, getID());
            }
        });
    }

    @Override
    public boolean isBannerAvailable(Context context, TMAdSize size) {
        return getBannerSize(size) != null;
    }

    @Override
    public boolean isInitialised(Context context) {
        // Needs both an app key and isActivityAvailable to report InMobiAdActivity for this
        // context. Without either, every canDisplay check is false.
        return getAppKey(context) != null && isActivityAvailable(context, InMobiAdActivity.class);
    }

    @Override
    public boolean isRewardInterstitialReady(Activity activity) {
        return mRewardedVideoInterstitial != null && mRewardedVideoInterstitial.isReady();
    }

    @Override
    public boolean isStaticInterstitialReady(Activity activity) {
        return mStaticInterstitial != null && mStaticInterstitial.isReady();
    }

    @Override
    public boolean isVideoInterstitialReady(Activity activity) {
        return mVideoInterstitial != null && mVideoInterstitial.isReady();
    }

    @Override
    public ViewGroup loadAd(Activity activity, String sharedId, TMAdSize size, TMAdListenerBase listener) {
        // The banner id must parse as a long; a null or non-numeric id is reported to the listener
        // as a banner load failure, and no banner is returned.
        InMobiBanner banner;
        try {
            banner = new InMobiBanner(activity, Long.parseLong(getBannerId(activity)));
        }
        catch (NumberFormatException e) {
            TLog.error(e);
            TMServiceErrorHandler.ServiceError(activity, sharedId, getName(), 0, "default", new TMAdError(0, e.getMessage()), listener);
            return null;
        }
        // The banner is already built at this point, so an unsupported size still creates an
        // InMobiBanner that is then dropped.
        TMAdSize adSize = getBannerSize(size);
        if (adSize != null) {
            if (adSize.height != 0 && adSize.width != 0) {
                banner.setBannerSize(adSize.width, adSize.height);
            }
            else {
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The listener is attached before load() so that the load result reaches it.
            banner.setListener(new InMobiBannerListener(activity, sharedId, listener));
            banner.load();
        }
        else {
            // An unsupported size returns null without calling the listener, unlike the
            // parse-failure path above.
            banner = null;
        }

        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, String sharedId, String placementTag, TMAdListenerBase listener) {
        try {
            // Catching Exception covers a null or non-numeric id and any throw from the
            // constructor or load(). These are reported as type 1 with the caller's placement. The
            // listener built here carries the sharedId for the load callbacks.
            mStaticInterstitial = new InMobiInterstitial(activity, Long.parseLong(getInterstitialId(activity)), new InMobiListener(activity, sharedId, 1, placementTag, listener));
            mStaticInterstitial.load();
        }
        catch (Exception e) {
            TLog.error(e);
            TMServiceErrorHandler.ServiceError(activity, sharedId, getName(), 1, placementTag, new TMAdError(0, e.getMessage()), listener);
        }
    }

    @Override
    public void loadRewardedVideo(Activity activity, String sharedId, String placementTag, TMAdListenerBase listener) {
        try {
            // Same flow as loadInterstitial, using the rewarded id and type 3. A failure leaves
            // the field holding whatever was assigned before the throw.
            mRewardedVideoInterstitial = new InMobiInterstitial(activity, Long.parseLong(getRewardedVideoId(activity)), new InMobiListener(activity, sharedId, 3, placementTag, listener));
            mRewardedVideoInterstitial.load();
        }
        catch (Exception e) {
            TLog.error(e);
            TMServiceErrorHandler.ServiceError(activity, sharedId, getName(), 3, placementTag, new TMAdError(0, e.getMessage()), listener);
        }
    }

    @Override
    public void loadVideo(Activity activity, String sharedId, String placementTag, TMAdListenerBase listener) {
        try {
            // Same flow, using the video id and type 2.
            mVideoInterstitial = new InMobiInterstitial(activity, Long.parseLong(getVideoId(activity)), new InMobiListener(activity, sharedId, 2, placementTag, listener));
            mVideoInterstitial.load();
        }
        catch (Exception e) {
            TLog.error(e);
            TMServiceErrorHandler.ServiceError(activity, sharedId, getName(), 2, placementTag, new TMAdError(0, e.getMessage()), listener);
        }
    }

    /**
     * Sets the InMobi log level either way and returns this so calls can be chained.
     */
    public InMobiAdapter setDebuggingEnabled(boolean enable) {
        if (enable)
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        else
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
        return this;
    }

    @Override
    public void showInterstitial(Activity activity, String placementTag, TMAdListenerBase listener) {
        // When no ad is ready, nothing is shown and the listener is not told. The load-time
        // listener is swapped for one whose sharedId comes from getSharedId. onAdLoadSucceeded
        // stored that value under the same key, so a show only finds it after a successful load.
        if (mStaticInterstitial != null && mStaticInterstitial.isReady()) {
            mStaticInterstitial.setInterstitialAdListener(new InMobiListener(activity, getSharedId(getSharedKey(1, placementTag)), 1, placementTag, listener));
            mStaticInterstitial.show();
        }
    }

    @Override
    public void showRewardedVideo(Activity activity, String placementTag, TMRewardAdListenerBase listener) {
        if (mRewardedVideoInterstitial != null && mRewardedVideoInterstitial.isReady()) {
            // Same as showInterstitial with type 3. The reward listener is passed as a
            // TMAdListenerBase, and onAdRewardActionCompleted checks its real type before
            // rewarding.
            mRewardedVideoInterstitial.setInterstitialAdListener(new InMobiListener(activity, getSharedId(getSharedKey(3, placementTag)), 3, placementTag, listener));
            mRewardedVideoInterstitial.show();
        }
    }

    @Override
    public void showVideo(Activity activity, String placementTag, TMAdListenerBase listener) {
        if (mVideoInterstitial != null && mVideoInterstitial.isReady()) {
            mVideoInterstitial.setInterstitialAdListener(new InMobiListener(activity, getSharedId(getSharedKey(2, placementTag)), 2, placementTag, listener));
            mVideoInterstitial.show();
        }
    }

    /**
     * One instance is made per load and one per show. mActivity is cleared after a load result or
     * a dismissal, and later callbacks on the same instance then skip the stats calls that need
     * it.
     */
    private class InMobiListener implements InMobiInterstitial.InterstitialAdListener2 {
        private Activity mActivity;
        private String mSharedId;
        private int mType;
        private String mPlacement;
        private TMAdListenerBase mListener;

        InMobiListener(Activity activity, String sharedId, int type, String placement, TMAdListenerBase listener) {
            mActivity = activity;
            mSharedId = sharedId;
            mType = type;
            mPlacement = placement;
            mListener = listener;
        }

        @Override
        public void onAdDismissed(InMobiInterstitial interstitial) {
            TLog.debug("onAdDismissed");
            TMListenerHandler.DidClose(mListener);
            // Reloads the same type and placement right after close so the next ad can be
            // prepared. The activity is captured before it is cleared on the next line.
            reloadAd(mActivity, mType, mPlacement, mListener);
            mActivity = null;
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial interstitial) {
            // A display failure is only logged; the Tapdaq listener gets no event.
            TLog.debug("onAdDisplayFailed");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitial) {
            TLog.debug("onAdDisplayed");
            TMListenerHandler.DidDisplay(mListener);

            // The impression is sent only while this instance still holds its activity, which is
            // the case for the fresh listener set in show*.
            if (mActivity != null) {
                TMStatsManager statsManager = new TMStatsManager(mActivity);
                statsManager.sendImpression(mActivity, mSharedId, getName(), isPublisherKeys(), TMAdType.getString(mType), mPlacement, getVersionID(mActivity));
            }
        }

        @Override
        public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> map) {
            TLog.debug("onAdInteraction");
            TMListenerHandler.DidClick(mListener);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            TLog.debug("onAdLoadFailed");
            TMAdError adError = new TMAdError(0, inMobiAdRequestStatus.getMessage());
            // The error goes to the Tapdaq listener even if mActivity is already null. Only the
            // stats calls below are guarded.
            TMServiceErrorHandler.ServiceError(mActivity, mSharedId, getName(), mType, mPlacement, adError, mListener);

            if (mActivity != null) {
                TMStatsManager statsManager = new TMStatsManager(mActivity);
                statsManager.sendDidFailToLoad(mActivity, getName(), isPublisherKeys(), TMAdType.getString(mType), mPlacement, getVersionID(mActivity), adError.getErrorMessage());
                statsManager.finishAdRequest(mActivity, mSharedId, false);
            }

            mActivity = null;
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
            TLog.debug("onAdLoadSucceeded");
            TMListenerHandler.DidLoad(mListener);

            if (mActivity != null) {
                // Records the sharedId under the type and placement key so that show* can give the
                // display listener the same id.
                setSharedId(getSharedKey(mType,  mPlacement), mSharedId);

                TMStatsManager statsManager = new TMStatsManager(mActivity);
                statsManager.sendDidLoad(mActivity, getName(), isPublisherKeys(), TMAdType.getString(mType), mPlacement, getVersionID(mActivity));
                statsManager.finishAdRequest(mActivity, mSharedId, true);
            }

            mActivity = null;
        }

        @Override
        public void onAdReceived(InMobiInterstitial interstitial) {
            TLog.debug("onAdReceived");
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> map) {
            TLog.debug("onAdRewardActionCompleted");

            // Only reward listeners are notified; other listener types ignore the reward event.
            if (!(mListener instanceof TMRewardAdListenerBase))
                return;

            // Defaults are "Reward" and 1. For example, a map holding only Value "5" gives reward
            // "Reward" and quantity 5.0.
            String reward = "Reward";
            double quantity = 1;

            // A null map, a non-String value or an unparseable Value throws here and is only
            // logged. For example, Value "abc" leaves quantity at 1. The reward name may already
            // be updated before the quantity parse fails.
            try {
                reward = map.containsKey("Reward") ? (String)map.get("Reward") : "Reward";
                quantity =  Double.parseDouble(map.containsKey("Value") ? (String)map.get("Value") : "1");
            } catch (Exception e) {
                TLog.error(e);
            }

            // The first argument is always an empty string here.
            TMListenerHandler.DidVerify((TMRewardAdListenerBase) mListener, "", reward, quantity);
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitial) {
            TLog.debug("onAdWillDisplay");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitial) {
            TLog.debug("onUserLeftApplication");
        }
    }

    /**
     * Banners report as type 0 with placement "default" to the error handler. No shared id is
     * stored, and closing does not trigger a reload.
     */
    private class InMobiBannerListener implements InMobiBanner.BannerAdListener {
        private Activity mActivity;
        private String mSharedId;
        private TMAdListenerBase mListener;

        InMobiBannerListener(Activity activity, String sharedId, TMAdListenerBase listener) {
            mActivity = activity;
            mSharedId = sharedId;
            mListener = listener;
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            TMListenerHandler.DidClose(mListener);
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            TMListenerHandler.DidDisplay(mListener);
        }

        @Override
        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            TMListenerHandler.DidClick(mListener);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            TMAdError adError = new TMAdError(0, inMobiAdRequestStatus.getMessage());
            // Unlike the interstitial listener, the error reaches the Tapdaq listener only while
            // mActivity is set, so a failure after it is cleared goes unreported.
            if (mActivity != null) {
                TMServiceErrorHandler.ServiceError(mActivity, mSharedId, getName(), 0, "default", adError, mListener);

                TMStatsManager statsManager = new TMStatsManager(mActivity);
                statsManager.sendDidFailToLoad(mActivity, getName(), isPublisherKeys(), TMAdType.getString(0), "", getVersionID(mActivity), adError.getErrorMessage());
                statsManager.finishAdRequest(mActivity, mSharedId, false);
            }

            mActivity = null;
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            TMListenerHandler.DidLoad(mListener);
            if (mActivity != null) {
                TMStatsManager statsManager = new TMStatsManager(mActivity);
                // The placement is null in the success stats but an empty string in the failure
                // stats above.
                statsManager.sendDidLoad(mActivity, getName(), isPublisherKeys(), TMAdType.getString(0), null, getVersionID(mActivity));
                statsManager.finishAdRequest(mActivity, mSharedId, true);
            }

            mActivity = null;
        }

        /**
         * Banner rewards are ignored.
         */
        @Override
        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

        }

        /**
         * Leaving the app is ignored for banners.
         */
        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {

        }
    }
}
