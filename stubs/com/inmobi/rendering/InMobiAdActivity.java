// Stand-in for the InMobi SDK's full-screen ad screen: a plain view is the ad, a tap on it is a click, and
// closing the screen reports the reward its intent carries, where it carries one, then the dismissal.
package com.inmobi.rendering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;
import java.util.Map;

public class InMobiAdActivity extends Activity {
    private static InMobiInterstitial sInterstitial;
    private static InMobiInterstitial.InterstitialAdListener2 sListener;

    public static void show(Context context, InMobiInterstitial interstitial, InMobiInterstitial.InterstitialAdListener2 listener) {
        sInterstitial = interstitial;
        sListener = listener;
        context.startActivity(new Intent(context, InMobiAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ad = new View(this);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(view -> sListener.onAdInteraction(sInterstitial, new HashMap<>()));
        setContentView(ad);
        sListener.onAdDisplayed(sInterstitial);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Map<Object, Object> reward = new HashMap<>();
            for (String key : extras.keySet())
                reward.put(key, extras.get(key));
            sListener.onAdRewardActionCompleted(sInterstitial, reward);
        }
        sListener.onAdDismissed(sInterstitial);
    }
}
