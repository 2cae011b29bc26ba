/*
 * A single shared instance routes the game's ad calls to the mediation, banner, rewarded and
 * interstitial managers and relays their events to three optional callbacks. JSON settings reach
 * the apply methods, which pass priority or icon lists on and ignore later calls once their flag
 * is set. The callbacks hear nothing from the managers until init has registered the rewarded,
 * interstitial and banner relays. With no rewarded video ready, the rewarded show methods display
 * a marked interstitial whose close also reports a reward and a close to the rewarded callback.
 * Interstitial events record the time of the latest interstitial.
 */
package mediation;

import ads.AdCallback;

import ads.BannerAdManager;
import ads.RewardedVideoManager;
import elviBex.InterstitialAdManager;
import manager.MediationAdManager;

import renvolia.EventLogger;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.AdPlatform;
import allaVel.LogUtil;

import java.util.Date;

import ads.InterstitialAd;
import ads.InterstitialAdListener;
import ads.RewardedAd;
import ads.RewardedAdListener;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringDecoder;

public class AdController {

    /**
     * Built eagerly in the static block, and the constructor is private, so getInstance is the
     * only way to reach it.
     */
    private static final AdController INSTANCE;
    private static String TAG;

    static {
        TAG = "";

        // The log tag is decoded once at class load, before the instance is built.
        TAG = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new AdController();
    }

    /**
     * Each of the three callbacks may be null; every relay checks before calling, and reads the
     * field at event time, so a setter called after init still takes effect.
     */
    private AdCallback bannerListener;
    private AdCallback interstitialListener;
    private AdCallback rewardedListener;
    /**
     * Set only when the primary list is non-empty; a call that applies just the secondary list
     * leaves it false.
     */
    private boolean sdkPriorityApplied; // prevent apply sdk priority twice
    private boolean iconAdConfigApplied; // prevent apply icon ad config twice
    /**
     * Same rule as sdkPriorityApplied: only a non-empty primary interstitial list sets it.
     */
    private boolean interstitialPriorityApplied; // prevent apply interstitial priority twice
    /**
     * Set by both rewarded show methods and reset to false by showInterstitialAd; both
     * interstitial events read it.
     */
    private boolean showingInterstitialFallback; // to check if current interstitial is a fallback ad
    /**
     * Milliseconds since the epoch from Date.getTime, or 0 until the first interstitial show or
     * close.
     */
    private long lastInterstitialTime;

    private AdController() {
        sdkPriorityApplied = false;
        iconAdConfigApplied = false;
        interstitialPriorityApplied = false;
        showingInterstitialFallback = false;
        bannerListener = null;
        interstitialListener = null;
        rewardedListener = null;
        lastInterstitialTime = 0L;
    }

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void setBannerListener(AdCallback bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setInterstitialListener(AdCallback listener) {
        this.interstitialListener = listener;
    }

    public void setRewardedListener(AdCallback listener) {
        this.rewardedListener = listener;
    }

    /**
     * Puts the event name and any given type, network and ad unit into an inner object, wraps it
     * with a fixed pair into an outer object and sends that to EventLogger. Any exception is
     * printed and swallowed, so a logging failure never interrupts the ad flow calling it.
     */
    private void logAdEvent(String eventName, String adType, String network, String adUnit) {
        try {
            JSONObject eventObj = new JSONObject();
            JSONObject extObj = new JSONObject();
            extObj.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            // TextUtils.isEmpty is true for null too, so missing values are left out rather than
            // written as empty entries.
            if (!TextUtils.isEmpty(adType)) {
                extObj.put(StringDecoder.decode(new byte[]{}, ""), adType);
            }
            if (!TextUtils.isEmpty(network)) {
                extObj.put(StringDecoder.decode(new byte[]{}, ""), network);
            }
            if (!TextUtils.isEmpty(adUnit)) {
                extObj.put(StringDecoder.decode(new byte[]{}, ""), adUnit);
            }
            eventObj.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            eventObj.put(StringDecoder.decode(new byte[]{}, ""), extObj);
            EventLogger.logJson(StringDecoder.decode(new byte[]{}, ""), eventObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the two SDK priority lists from a JSON object to the mediation manager and the misc
     * SDK. Null or empty input, or an earlier successful apply, returns before parsing.
     */
    public void applySdkPriority(String json) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        LogUtil.v(TAG, StringDecoder.decode(new byte[]{}, "") + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (sdkPriorityApplied) {
            return;
        }

        try {
            // Malformed JSON throws here and lands in the empty catch, leaving priorities
            // unchanged.
            JSONObject jsonObject = new JSONObject(json);
            // if anything wrong, do not change
            if (com.appsflyer.AppFlags.isMiscSdkEnabled()
                    && jsonObject.has(StringDecoder.decode(new byte[]{}, ""))
                    && jsonObject.has(StringDecoder.decode(new byte[]{}, ""))) {

                // Both keys must exist; optJSONArray gives null when a value is not an array, and
                // the null checks below then skip that list.
                JSONArray afSdkPriority = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray mmSdkPriority = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (afSdkPriority != null && afSdkPriority.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    MediationAdManager
                            .getInstance()
                            .setSdkPriority(afSdkPriority);
                    // Example: a first call with an empty primary array and a non-empty secondary
                    // one applies only the secondary list and leaves the flag false, so a second
                    // call applies the secondary list again.
                    sdkPriorityApplied = true;
                }

                if (mmSdkPriority != null && mmSdkPriority.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    MediationMiscSdk.setSdkPriority(mmSdkPriority);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like applySdkPriority, but with the two interstitial priority lists and its own flag.
     */
    public void applyInterstitialPriority(String json) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        LogUtil.v(TAG, StringDecoder.decode(new byte[]{}, "") + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (interstitialPriorityApplied) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // if anything wrong, do not change
            if (com.appsflyer.AppFlags.isMiscSdkEnabled()
                    && jsonObject.has(StringDecoder.decode(new byte[]{}, ""))
                    && jsonObject.has(StringDecoder.decode(new byte[]{}, ""))) {

                JSONArray afInterstitialPriority = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray mmInterstitialPriority = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (afInterstitialPriority != null && afInterstitialPriority.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    MediationAdManager
                            .getInstance()
                            .setAdsInterstitialPriority(afInterstitialPriority);
                    // Only the primary list sets the flag, so the secondary list can be applied on
                    // every call until then.
                    interstitialPriorityApplied = true;
                }

                if (mmInterstitialPriority != null && mmInterstitialPriority.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    MediationMiscSdk.setAdsInterstitialPriority(mmInterstitialPriority);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs only one key. An empty array leaves the flag false, so a later call can still apply a
     * list.
     */
    public void applyIconAdConfig(String json) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        LogUtil.v(TAG, StringDecoder.decode(new byte[]{}, "") + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (iconAdConfigApplied) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // if anything wrong, do not change
            if (com.appsflyer.AppFlags.isMiscSdkEnabled()
                    && jsonObject.has(StringDecoder.decode(new byte[]{}, ""))) {

                JSONArray mmListOfApps = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (mmListOfApps != null && mmListOfApps.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    MediationMiscSdk.setIconAdConfig(mmListOfApps);
                    iconAdConfigApplied = true;
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Order: platform activity first, then the rewarded and interstitial managers are initialized
     * with their relays, then the banner is set up in the given container.
     */
    public void init(final Activity activity, ViewGroup bannerContainer) {
        AdPlatform
                .setActivity(activity);
        setupRewardedListener(activity);
        setupInterstitialListener(activity);
        initBanner(activity, bannerContainer);
    }

    /**
     * True when either a rewarded video or an interstitial is ready for the zone, matching the
     * fallback in the rewarded show methods: with no video but an interstitial ready this returns
     * true and a show displays the interstitial.
     */
    public boolean hasRewardedVideo(String zoneId) {
        return MediationAdManager.getInstance().hasRewardedVideo(zoneId) || hasInterstitialAd(zoneId);
    }

    public void logInterstitialAdRequest(String zoneId) {
        // Type and network are null, so the logged object carries only the event name and the zone
        // id.
        logAdEvent(StringDecoder.decode(new byte[]{}, ""), null, null, zoneId);
    }

    public void logRewardedAdRequest(String zoneId) {
        logAdEvent(StringDecoder.decode(new byte[]{}, ""), null, null, zoneId);
    }

    /**
     * Same branch as showRewardedVideo, but logs no request event first.
     */
    public void showRewardedVideoOrFallback(String zoneId) {
        if (MediationAdManager
                .getInstance()
                .hasRewardedVideo(zoneId)) {
            MediationAdManager
                    .getInstance()
                    .showRewardedVideo(zoneId);
        } else {
            // Set before the show call so the interstitial relay's show and close events already
            // see it.
            showingInterstitialFallback = true;
            MediationAdManager
                    .getInstance()
                    .showInterstitialAd(zoneId);
        }
    }

    public void showRewardedVideo(String zoneId) {
        // The event is logged before the availability check, so it is recorded whichever ad ends
        // up shown.
        logAdEvent(StringDecoder.decode(new byte[]{}, ""), null, null, zoneId);
        if (MediationAdManager
                .getInstance()
                .hasRewardedVideo(zoneId)) {
            MediationAdManager
                    .getInstance()
                    .showRewardedVideo(zoneId);
        } else {
            showingInterstitialFallback = true;
            // show an interstitial as a fallback for the rewarded ad
            MediationAdManager
                    .getInstance()
                    .showInterstitialAd(zoneId);
        }
    }

    public boolean hasInterstitialAd(String zoneId) {
        return MediationAdManager.getInstance().hasInterstitialAd(zoneId);
    }

    public void showInterstitialAd(String zoneId) {
        // Cleared so that a plain interstitial's close reports no reward to the rewarded callback.
        showingInterstitialFallback = false;
        MediationAdManager
                .getInstance()
                .showInterstitialAd(zoneId);
    }

    public void showBannerAd(int position) {
        BannerAdManager.getInstance().showBannerAd(position);
    }

    public void hideBannerAd() {
        // Hiding goes through the banner manager's recreate call; nothing else here tracks banner
        // visibility.
        BannerAdManager.getInstance().recreate();
    }

    // the extra data of the user, handed to every ad of the waterfall
    public void setCustomData(String data) {
        MediationAdManager.getInstance().setUserData(data);
    }

    /**
     * The zone id is not passed on; the reload covers the rewarded manager as a whole.
     */
    public void preloadRewardedVideo(String zoneId) {
        RewardedVideoManager.getInstance().reload();
    }

    /**
     * As with preloadRewardedVideo, the zone id is not passed on to the reload.
     */
    public void loadInterstitialAd(String zoneId) {
        InterstitialAdManager.getInstance().reload();
    }

    // the game closed its interstitial: the next one waits its interval from now
    public void closeInterstitialAd(String zoneId) {
        // Only the timestamp changes; no callback is told about the close.
        updateLastInterstitialTime();
    }

    /**
     * Returns 0 before any interstitial show or close has been recorded.
     */
    public long getLastInterstitialTime() {
        return lastInterstitialTime;
    }

    private void updateLastInterstitialTime() {
        // Called on interstitial show, on its close and from closeInterstitialAd, so a later close
        // overwrites the time stamped at show.
        lastInterstitialTime = (new Date()).getTime();
    }

    /**
     * Initializes the rewarded manager with the activity, then registers a relay on the mediation
     * manager that logs and forwards each rewarded event by zone id.
     */
    private void setupRewardedListener(final Activity activity) {
        RewardedVideoManager.getInstance()
                .initialize(activity);

        MediationAdManager.getInstance().setOutVideoAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedAdShowed(RewardedAd ad) {
                // The log records the network that served the ad and its zone.
                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getZoneId());

                if (rewardedListener != null)
                    rewardedListener.onAdDisplayed(ad.getZoneId());
            }

            @Override
            public void onRewardedAdCompleted(RewardedAd ad) {
                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getZoneId());

                // The reward is reported on completion, before the close event arrives.
                if (rewardedListener != null)
                    rewardedListener.onAdRewarded(ad.getZoneId());
            }

            @Override
            public void onRewardedAdClick(RewardedAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onAdClicked(ad.getZoneId());
            }

            @Override
            public void onRewardedAdClosed(RewardedAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onAdClosed(ad.getZoneId());
                // Runs after the game's close callback, telling the interstitial manager that a
                // rewarded ad has closed.
                InterstitialAdManager
                        .getInstance()
                        .onRewardedAdClosed();
            }
        });
    }

    /**
     * Initializes the interstitial manager, then registers a relay whose events also stamp the
     * last interstitial time.
     */
    private void setupInterstitialListener(final Activity activity) {
        InterstitialAdManager
                .getInstance()
                .init(activity);

        MediationAdManager.getInstance().setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdShowed(InterstitialAd ad) {
                // If the interstitial was fallback of rewarded
                if (showingInterstitialFallback) {
                    // Logged only for fallbacks; a plain interstitial's show is not logged here.
                    logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getZoneId());
                }

                if (interstitialListener != null)
                    interstitialListener.onAdDisplayed(ad.getZoneId());
                // Stamped after the callback, so a callback reading getLastInterstitialTime still
                // sees the previous value.
                updateLastInterstitialTime();
            }

            @Override
            public void onInterstitialAdClick(InterstitialAd ad) {
                if (interstitialListener != null)
                    interstitialListener.onAdClicked(ad.getZoneId());
            }

            @Override
            public void onInterstitialAdClosed(InterstitialAd ad) {
                // If the interstitial was fallback of rewarded
                if (showingInterstitialFallback) {
                    logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getZoneId());
                    // manually trigger reward ad event and on ad closed event
                    if (rewardedListener != null) {
                        // Reward comes before close, the same order a rewarded video gives through
                        // onRewardedAdCompleted and onRewardedAdClosed.
                        rewardedListener.onAdRewarded(ad.getZoneId());
                        rewardedListener.onAdClosed(ad.getZoneId());
                    }
                }

                // Reached for fallbacks too, so a fallback close reaches both the rewarded and the
                // interstitial callback.
                if (interstitialListener != null)
                    interstitialListener.onAdClosed(ad.getZoneId());
                updateLastInterstitialTime();
            }
        });
    }

    /**
     * Registers a relay that forwards each of the six banner events unchanged to bannerListener
     * when set, then calls init on the object setListener returns, with the activity and
     * container.
     */
    private void initBanner(final Activity activity, ViewGroup bannerContainer) {
        BannerAdManager
                .getInstance()
                .setListener(new AdCallback() {
                    @Override
                    public void onAdLoaded(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdLoaded(placement);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdLoadFailed(placement);
                        }
                    }

                    @Override
                    public void onAdDisplayed(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdDisplayed(placement);
                        }
                    }

                    @Override
                    public void onAdClicked(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdClicked(placement);
                        }
                    }

                    @Override
                    public void onAdRewarded(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdRewarded(placement);
                        }
                    }

                    @Override
                    public void onAdClosed(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdClosed(placement);
                        }
                    }
                })
                .init(activity, bannerContainer);
    }
}
