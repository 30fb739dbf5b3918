// Stand-in for the InMobi SDK's banner: a plain coloured view that loads at once, from no server, once the
// SDK is initialised; a tap on it is a click.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiBanner extends RelativeLayout {
    public interface BannerAdListener {
        void onAdDismissed(InMobiBanner banner);
        void onAdDisplayed(InMobiBanner banner);
        void onAdInteraction(InMobiBanner banner, Map<Object, Object> map);
        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);
        void onAdLoadSucceeded(InMobiBanner banner);
        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map);
        void onUserLeftApplication(InMobiBanner banner);
    }

    private BannerAdListener mListener;

    /**
     * The placement id is ignored here, so every banner behaves alike whatever id the adapter
     * passes, whereas the InMobi SDK requests ads for that placement.
     */
    public InMobiBanner(Context context, long placementId) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(view -> mListener.onAdInteraction(this, new HashMap<>()));
    }

    public void setBannerSize(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void load() {
        if (!InMobiSdk.isInitialised(getContext())) {
            mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("InMobi SDK is not initialised"));
            return;
        }
        InMobiSdk.log("banner loaded");
        mListener.onAdLoadSucceeded(this);
    }
}
