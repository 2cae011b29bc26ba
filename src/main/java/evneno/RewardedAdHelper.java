/*
 * Keeps one wrapper per ad unit id around a MAX rewarded ad and relays its callbacks to a
 * replaceable caller listener. getInstance looks the id up in a static map and builds a new helper
 * only when the id is missing. The constructor installs fixed forwarding and revenue listeners
 * that read the current listener fields when each callback fires and skip any that are null.
 * Reward, display, hide, click and revenue events also go to AdLogger with the ad. Callers load,
 * check isReady, then show.
 */
package evneno;

import android.app.Activity;

import ads.AdLogger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdHelper {

    // One helper per ad unit id
    private static final Map<String, RewardedAdHelper> instances = new HashMap<>();

    /**
     * Returns the stored helper for adUnitId, or creates and stores one on the first request. For
     * example, two calls with the same id return the same object, and the second call's activity
     * is ignored. The map is static and nothing shown removes entries, so each helper stays for
     * the life of the class.
     */
    public static RewardedAdHelper getInstance(String adUnitId, Activity activity) {
        RewardedAdHelper instance = instances.get(adUnitId);
        if (instance != null) {
            return instance;
        } else {
            RewardedAdHelper newInstance = new RewardedAdHelper(adUnitId, activity);
            instances.put(adUnitId, newInstance);
            return newInstance;
        }
    }

    private MaxRewardedAd rewardedAd;
    /**
     * Every caller that got this helper from getInstance shares this field, so only the value from
     * the latest setListener receives events.
     */
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;

    private RewardedAdHelper(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // The forwarder is registered once, so changing the listener later needs no SDK call.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                if (listener != null) {
                    listener.onRewardedVideoStarted(maxAd);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                if (listener != null) {
                    listener.onRewardedVideoCompleted(maxAd);
                }
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                if (listener != null) {
                    listener.onUserRewarded(maxAd, maxReward);
                }
                // The reward is logged after the caller is told, and it is logged even when no
                // listener is set.
                AdLogger.logAdEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                        strings_brawl.StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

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

            // Display failures are forwarded only, not logged.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (listener != null) {
                    listener.onAdDisplayFailed(maxAd, maxError);
                }
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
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

    /**
     * Helpers are shared per ad unit id, so this call overwrites the listener for every holder of
     * this instance.
     */
    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * The revenue forwarder logs each paid event even while this listener is null.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    public void showAd(String placement) {
        rewardedAd.showAd(placement);
    }

    /**
     * The outcome arrives through onAdLoaded or onAdLoadFailed on the forwarder, then goes to the
     * current listener.
     */
    public void loadAd() {
        rewardedAd.loadAd();
    }
}
