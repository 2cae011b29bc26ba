package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's interstitial ad (see MaxAd). A load with a unit id gives an ad, one
 * without fails; showing the loaded ad tells the listener that it was displayed (and the revenue
 * listener of its revenue), then hidden (the user closed it). The listener is called on the main
 * thread, as MAX calls it.
 */
public class MaxInterstitialAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String adUnitId;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    /**
     * The activity is ignored here, while MAX shows the ad over it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit id"));
                return;
            }
            ad = new MaxAd(adUnitId, null);
            listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd shown = ad == null ? null : new MaxAd(adUnitId, placement);
        ad = null;
        // Displayed and hidden in one posted task, whereas MAX calls onAdHidden only after the
        // user closes the ad.
        MAIN.post(() -> {
            if (shown == null) {
                listener.onAdDisplayFailed(null, new MaxError("no ad loaded"));
                return;
            }
            listener.onAdDisplayed(shown);
            paid(revenueListener, shown);
            watched(shown);
            listener.onAdHidden(shown);
        });
    }

    void watched(MaxAd ad) {
    }

    // a displayed ad's revenue (the stand-in network's ads carry none)
    static void paid(MaxAdRevenueListener revenueListener, MaxAd ad) {
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
