package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's banner view (see MaxInterstitialAd). A load with a unit id fills the
 * view with a plain grey banner, one without fails; while it refreshes in a layout the banner counts
 * as displayed, and stopping it hides it.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAd ad;
    private boolean displayed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    // the stand-in network pays nothing
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        MaxInterstitialAd.MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit id"));
                return;
            }
            ad = new MaxAd(adUnitId, null);
            setBackgroundColor(Color.GRAY);
            listener.onAdLoaded(ad);
        });
    }

    public void startAutoRefresh() {
        if (ad != null && getParent() != null && !displayed) {
            displayed = true;
            MaxInterstitialAd.MAIN.post(() -> listener.onAdDisplayed(ad));
        }
    }

    public void stopAutoRefresh() {
        if (displayed) {
            displayed = false;
            MaxInterstitialAd.MAIN.post(() -> listener.onAdHidden(ad));
        }
    }
}
