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
 * view with a plain grey banner, one without fails; while it refreshes in a layout a loaded banner
 * is displayed (its revenue told to the revenue listener), and stopping it hides it.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean refreshing;
    private boolean displayed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Succeeds at once with a grey background and makes no request, whereas MAX fetches a banner
     * from its networks.
     */
    public void loadAd() {
        MaxInterstitialAd.MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit id"));
                return;
            }
            ad = new MaxAd(adUnitId, null);
            setBackgroundColor(Color.GRAY);
            listener.onAdLoaded(ad);
            display();
        });
    }

    public void startAutoRefresh() {
        refreshing = true;
        display();
    }

    private void display() {
        if (refreshing && ad != null && getParent() != null && !displayed) {
            displayed = true;
            MaxInterstitialAd.MAIN.post(() -> {
                listener.onAdDisplayed(ad);
                MaxInterstitialAd.paid(revenueListener, ad);
            });
        }
    }

    public void stopAutoRefresh() {
        refreshing = false;
        if (displayed) {
            displayed = false;
            MaxInterstitialAd.MAIN.post(() -> listener.onAdHidden(ad));
        }
    }
}
