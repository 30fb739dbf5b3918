package com.tapdaq.tapdaqinmobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.inmobi.rendering.InMobiAdActivity;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMRewardAdListenerBase;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The game's and Tapdaq's part with the InMobi adapter, Robolectric standing in for Android: starts the game,
// registers the adapter as the Unity script does, gives it its keys and initialises it as Tapdaq does, then
// loads and shows each kind of ad, printing every callback. Run: mvn -q test -Dtest=InMobiAdapterExample
@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterExample {

    // The person's part on a shown ad's screen: a tap on the ad, then closing it. The screen's intent carries
    // the reward that the network served, where it serves one.
    static void tapAndClose(Activity game, Bundle reward) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (reward != null)
            intent.putExtras(reward);
        ActivityController<InMobiAdActivity> screen = Robolectric.buildActivity(InMobiAdActivity.class, intent).setup();
        ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
    }

    private static TMRewardAdListenerBase printer(final String ad) {
        return new TMRewardAdListenerBase() {
            @Override
            public void didLoad() { System.out.println(ad + ": didLoad"); }
            @Override
            public void didFailToLoad(TMAdError error) { System.out.println(ad + ": didFailToLoad " + error.getErrorMessage()); }
            @Override
            public void didDisplay() { System.out.println(ad + ": didDisplay"); }
            @Override
            public void didClick() { System.out.println(ad + ": didClick"); }
            @Override
            public void didClose() { System.out.println(ad + ": didClose"); }
            @Override
            public void didVerify(String placement, String rewardName, double rewardValue) { System.out.println(ad + ": didVerify " + rewardName + " x " + rewardValue); }
        };
    }

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        InMobiAdapter.RegisterAdapter();
        TMAdapter adapter = Tapdaq.getInstance().getAdapter(9);
        System.out.println("registered " + adapter.getName() + " with id " + adapter.getID());
        adapter.setKeys("example-account", "1001", "1002", "1003", "1004");
        adapter.initialise(game);
        System.out.println("initialised: " + Tapdaq.getInstance().isInitialised(9));

        adapter.loadAd(game, "banner-request", TMBannerAdSizes.STANDARD, printer("banner")).performClick();

        TMRewardAdListenerBase staticInterstitial = printer("static interstitial");
        adapter.loadInterstitial(game, "static-request", "menu", staticInterstitial);
        adapter.showInterstitial(game, "menu", staticInterstitial);
        tapAndClose(game, null);

        TMRewardAdListenerBase video = printer("video");
        adapter.loadVideo(game, "video-request", "menu", video);
        adapter.showVideo(game, "menu", video);
        tapAndClose(game, null);

        TMRewardAdListenerBase rewardedVideo = printer("rewarded video");
        adapter.loadRewardedVideo(game, "rewarded-request", "menu", rewardedVideo);
        adapter.showRewardedVideo(game, "menu", rewardedVideo);
        Bundle reward = new Bundle();
        reward.putString("Reward", "Gems");
        reward.putString("Value", "5");
        tapAndClose(game, reward);
    }
}
