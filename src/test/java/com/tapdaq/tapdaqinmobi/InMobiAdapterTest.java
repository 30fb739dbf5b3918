/*
 * Exercises InMobiAdapter against the InMobi and Tapdaq stubs under Robolectric, where ads load at
 * once and every callback arrives synchronously. registered starts the game activity and fetches
 * the adapter back from Tapdaq under id 9. initialised then sets the keys and calls initialise.
 * mListener turns each callback into a string in mHeard, and most tests compare that list with the
 * exact expected sequence; impressionLogged reads the stats stub's log lines instead.
 */
package com.tapdaq.tapdaqinmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.ViewGroup;

import com.inmobi.rendering.InMobiAdActivity;
import com.inmobi.sdk.InMobiSdk;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.helpers.TLogLevel;
import com.tapdaq.sdk.listeners.TMRewardAdListenerBase;
import com.tapdaq.sdk.model.TMAdSize;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterTest {

    /**
     * One entry per callback in call order; didVerify's value is printed as a double, so a served
     * 5 reads 5.0.
     */
    private final List<String> mHeard = new ArrayList<>();
    private final TMRewardAdListenerBase mListener = new TMRewardAdListenerBase() {
        @Override
        public void didLoad() { mHeard.add("didLoad"); }
        @Override
        public void didFailToLoad(TMAdError error) { mHeard.add("didFailToLoad"); }
        @Override
        public void didDisplay() { mHeard.add("didDisplay"); }
        @Override
        public void didClick() { mHeard.add("didClick"); }
        @Override
        public void didClose() { mHeard.add("didClose"); }
        @Override
        public void didVerify(String placement, String rewardName, double rewardValue) { mHeard.add("didVerify " + rewardName + " " + rewardValue); }
    };
    private Activity mGame;

    /**
     * The InMobi stub's log level is static and survives between tests, so it is reset here; tests
     * that read logs raise a level themselves.
     */
    @Before
    public void quietLogs() {
        TLog.setLoggingLevel(TLogLevel.ERROR);
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
    }

    private InMobiAdapter registered() {
        mGame = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Tapdaq is a static singleton, so this replaces any adapter a previous test left under id
        // 9 and, in the stub, clears its initialised mark.
        InMobiAdapter.RegisterAdapter();
        return (InMobiAdapter) Tapdaq.getInstance().getAdapter(9);
    }

    private InMobiAdapter initialised() {
        InMobiAdapter adapter = registered();
        // The keys are, in order, the app key and then the banner, interstitial, video and
        // rewarded video placement ids.
        adapter.setKeys("app-key", "101", "102", "103", "104");
        adapter.initialise(mGame);
        return adapter;
    }

    private static boolean impressionLogged(String sharedId, String adType) {
        // Matches a prefix of the stub's "call [arguments]" line, so the shared id, network,
        // publisher-keys flag, ad type and placement must all match, while the version id is not
        // checked.
        return ShadowLog.getLogsForTag("TMStatsManager").stream().anyMatch(log -> log.msg.startsWith("sendImpression [" + sharedId + ", InMobi, false, " + adType + ", menu"));
    }

    @Test
    public void registersTheInMobiAdapterUnderId9() {
        assertEquals("InMobi", registered().getName());
    }

    @Test
    public void initialisesWithAnAppKeyAndFollowsTheKeysAndTheManifest() {
        InMobiAdapter adapter = registered();
        // No app key has been set yet, so this call is expected to initialise neither Tapdaq's
        // record, nor the SDK, nor the adapter.
        adapter.initialise(mGame);
        assertFalse(Tapdaq.getInstance().isInitialised(9));
        assertFalse(InMobiSdk.isInitialised(mGame));
        assertFalse(adapter.isInitialised(mGame));

        // The InMobi tag gets the init line only if raising Tapdaq's level also turns on the
        // InMobi stub's DEBUG logging, which this test expects the adapter to do.
        TLog.setLoggingLevel(TLogLevel.DEBUG);
        adapter.setKeys("app-key", null, "102", null, null);
        adapter.initialise(mGame);
        assertTrue(Tapdaq.getInstance().isInitialised(9));
        assertTrue(InMobiSdk.isInitialised(mGame));
        assertEquals("init app-key", ShadowLog.getLogsForTag("InMobi").get(0).msg);
        assertTrue(adapter.canDisplayInterstitial(mGame));
        assertFalse(adapter.canDisplayVideo(mGame));

        // With InMobiAdActivity gone from the manifest, the adapter reports itself uninitialised
        // even though the SDK was initialised.
        shadowOf(mGame.getPackageManager()).removeActivity(new ComponentName(mGame, InMobiAdActivity.class));
        assertFalse(adapter.isInitialised(mGame));
    }

    @Test
    public void bannerLoadsInTheTwoSizesItSupportsAndHearsTaps() {
        InMobiAdapter adapter = initialised();
        ViewGroup standard = adapter.loadAd(mGame, "banner", TMBannerAdSizes.STANDARD, mListener);
        assertEquals(320, standard.getLayoutParams().width);
        assertEquals(50, standard.getLayoutParams().height);
        standard.performClick();
        // The medium rectangle is picked by the size's name, since its given width and height are
        // 0.
        ViewGroup mediumRect = adapter.loadAd(mGame, "banner", new TMAdSize(0, 0, "Medium_Rect"), mListener);
        assertEquals(300, mediumRect.getLayoutParams().width);
        assertEquals(250, mediumRect.getLayoutParams().height);
        // An unsupported size gives null without any callback, as the mHeard check below shows.
        assertNull(adapter.loadAd(mGame, "banner", new TMAdSize(728, 90, "leaderboard"), mListener));
        assertEquals(List.of("didLoad", "didClick", "didLoad"), mHeard);

        // A banner id that is not a number is expected to fail through the listener rather than
        // throw.
        adapter.setKeys("app-key", "abc", null, null, null);
        assertNull(adapter.loadAd(mGame, "banner", TMBannerAdSizes.STANDARD, mListener));
        assertEquals(List.of("didLoad", "didClick", "didLoad", "didFailToLoad"), mHeard);
    }

    @Test
    public void interstitialAndVideoLoadShowTakeATapCloseAndReload() {
        InMobiAdapter adapter = initialised();
        adapter.loadInterstitial(mGame, "static-request", "menu", mListener);
        assertTrue(adapter.isStaticInterstitialReady(mGame));
        adapter.showInterstitial(mGame, "menu", mListener);
        InMobiAdapterExample.tapAndClose(mGame, null);
        adapter.loadVideo(mGame, "video-request", "menu", mListener);
        adapter.showVideo(mGame, "menu", mListener);
        InMobiAdapterExample.tapAndClose(mGame, null);

        // The trailing didLoad is the reload that follows each close, which is also why the video
        // is ready again at the end.
        List<String> cycle = List.of("didLoad", "didDisplay", "didClick", "didClose", "didLoad");
        List<String> twice = new ArrayList<>(cycle);
        twice.addAll(cycle);
        assertEquals(twice, mHeard);
        // The impression carries the shared id of the request that was shown, not the id of its
        // reload.
        assertTrue(impressionLogged("static-request", "STATIC_INTERSTITIAL"));
        assertTrue(impressionLogged("video-request", "VIDEO_INTERSTITIAL"));
        assertTrue(adapter.isVideoInterstitialReady(mGame));
    }

    @Test
    public void rewardedVideoVerifiesTheServedRewardOrTheDefaults() {
        InMobiAdapter adapter = initialised();
        adapter.loadRewardedVideo(mGame, "rewarded-request", "menu", mListener);
        adapter.showRewardedVideo(mGame, "menu", mListener);
        Bundle served = new Bundle();
        served.putString("Reward", "Gems");
        served.putString("Value", "5");
        InMobiAdapterExample.tapAndClose(mGame, served);
        assertTrue(impressionLogged("rewarded-request", "REWARDED_VIDEO_INTERSTITIAL"));

        // No new load is needed, since the ad reloaded after the first close is the one shown.
        adapter.showRewardedVideo(mGame, "menu", mListener);
        // A bundle with no Reward name and a non-numeric Value is expected to fall back to reward
        // Reward with amount 1.0.
        Bundle broken = new Bundle();
        broken.putString("Value", "abc");
        InMobiAdapterExample.tapAndClose(mGame, broken);
        // didVerify comes before didClose because the ad screen reports the reward and then the
        // dismissal when it is destroyed.
        assertEquals(List.of("didLoad", "didDisplay", "didClick", "didVerify Gems 5.0", "didClose", "didLoad",
                "didDisplay", "didClick", "didVerify Reward 1.0", "didClose", "didLoad"), mHeard);
    }

    @Test
    public void badIdsAndLoadsBeforeTheSdkIsInitialisedReachTheListener() {
        InMobiAdapter adapter = registered();
        // The SDK was never initialised; in addition, the interstitial id is missing and the video
        // id is not a number, yet all three loads must still end in didFailToLoad.
        adapter.setKeys("app-key", null, null, "abc", "104");
        adapter.loadInterstitial(mGame, "request", "menu", mListener);
        adapter.loadVideo(mGame, "request", "menu", mListener);
        adapter.loadRewardedVideo(mGame, "request", "menu", mListener);
        assertEquals(List.of("didFailToLoad", "didFailToLoad", "didFailToLoad"), mHeard);
        assertFalse(adapter.isRewardInterstitialReady(mGame));
    }

    @Test
    public void debuggingTurnsInMobiLoggingOnAndOff() {
        // Debugging is turned on only after initialise, so the init line is not logged and the one
        // InMobi line comes from this load.
        InMobiAdapter adapter = initialised().setDebuggingEnabled(true);
        adapter.loadInterstitial(mGame, "request", "menu", mListener);
        assertEquals(1, ShadowLog.getLogsForTag("InMobi").size());
        // setDebuggingEnabled returns the adapter, which allows this chain; with debugging off,
        // the second load adds no line.
        adapter.setDebuggingEnabled(false).loadInterstitial(mGame, "request", "menu", mListener);
        assertEquals(1, ShadowLog.getLogsForTag("InMobi").size());
    }
}
