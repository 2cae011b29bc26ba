/*
 * Wraps a MAX interstitial ad so that callers can change their listeners at any time without
 * registering again with the SDK. The constructor installs one fixed forwarding listener and one
 * fixed revenue listener on the ad. Each callback passes the event to whichever listener the
 * caller set last, and skips it while that field is null. Display, hide, click and revenue events
 * also go to AdLogger with the ad, whether or not a caller listener is set. Callers load with
 * loadAd, check isReady, then call showAd.
 */
package evneno;

import android.app.Activity;

import ads.AdLogger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialAdHelper {

    private MaxInterstitialAd interstitialAd;

    /**
     * Caller's listener, read when each SDK callback fires; while it is null, load results and
     * display failures are dropped and other events are only logged.
     */
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAdHelper(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // The forwarder is registered once here and reads the listener field when each event
        // arrives, so a later setListener takes effect from the next event on.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdDisplayed(maxAd);
                }
                // Logging runs after the caller's listener and runs even when no listener is set.
                AdLogger.logAdEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                        strings_brawl.StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdHidden(maxAd);
                }
                AdLogger.logAdEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                        strings_brawl.StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked(maxAd);
                }
                AdLogger.logAdEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                        strings_brawl.StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            // Display failures are forwarded but not logged, unlike successful displays.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (listener != null) {
                    listener.onAdDisplayFailed(maxAd, maxError);
                }
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(maxAd);
                }
                AdLogger.logAdEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                        strings_brawl.StringDecoder.decode(new byte[]{}, ""), maxAd);
            }
        });
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    /**
     * The outcome arrives later through onAdLoaded or onAdLoadFailed on the forwarder, then goes
     * to the current listener.
     */
    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    public void showAd(String placement) {
        interstitialAd.showAd(placement);
    }

    /**
     * Replacing or clearing the listener with null affects only callbacks that fire after this
     * call.
     */
    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }
}
