/*
 * Picks the ad to show from two priority-ordered waterfalls, one of rewarded ads and one of
 * interstitials. Each waterfall falls back to RewardedVideoManager or InterstitialAdManager when
 * it is empty or nothing in it can show. init and the priority setters rebuild a waterfall from
 * server data: they create one adapter per entry, wire it to an internal listener and, on a new
 * day, call onNewDay on every adapter. The show methods pick an ad in list order and may reload
 * the whole list. The internal listeners forward each event to the outer listener and, on close,
 * reload again if the last show asked for it. Until init or a priority setter runs, both lists are
 * empty and every call goes to the fallback managers.
 */
package manager;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.InterstitialAd;
import ads.InterstitialAdListener;
import ads.RewardedAd;
import ads.RewardedAdListener;

import ads.AppContext;
import elviBex.InterstitialAdManager;
import ads.RewardedVideoManager;

import adapters.InterstitialAdapter;
import adapters.MiscInterstitialAdapter;
import adapters.RewardedAdapter;
import adapters.RewardedVideoAdapter;

import util.StringDecoder;

/**
 * One instance holds both lists and both retry flags, so every caller works on the same
 * waterfalls.
 */
public class MediationAdManager {
     private static MediationAdManager instance;
     private RewardedAdListener outVideoAdListener;//外部激励视频监听
     private InterstitialAdListener interstitialAdListener;//外部插屏视频监听
     /**
      * Log tag for the priority setters' verbose output.
      */
     private final String TAG = StringDecoder.decode(new byte[]{}, "");

     //<editor-fold desc="激励广告">
     private List<RewardedAd> rewardedAds = null;//sdk优先级广告列表
     /**
      * Set only by the last showRewardedVideo call that decided to reload, and read by
      * retryRewardedAds when an ad closes. A close after a show that needed no reload therefore
      * does nothing extra.
      */
     private boolean rewardedRetryPending = false;//是否需要重新请求
    /**
     * Given to every rewarded adapter created here; it is the only path from adapter events to the
     * outer listener and the retry logic.
     */
    private RewardedAdListener internalRewardedListener;//内部激励视频监听

    //</editor-fold>

    //<editor-fold desc="插屏广告">
    private List<InterstitialAd> interstitialAds = null;//sdk优先级广告列表
    /**
     * Interstitial counterpart of rewardedRetryPending, set by showInterstitialAd and read by
     * retryInterstitialAds.
     */
    private boolean interstitialRetryPending = false;//是否需要重新请求
    private InterstitialAdListener internalInterstitialListener;//内部插屏监听
    //</editor-fold>

    private MediationAdManager() {
        /**
         * 激励视频
         * */
        //<editor-fold desc="激励视频逻辑">
        rewardedAds = new ArrayList<>();
        // Reads the outer listener through its getter on every event, so setOutVideoAdListener can
        // replace or clear it at any time. With no outer listener, the event is simply dropped.
        internalRewardedListener = new RewardedAdListener() {
            @Override
            public void onRewardedAdShowed(RewardedAd rewardedAd) {
                if(getOutVideoAdListener() != null){
                    getOutVideoAdListener().onRewardedAdShowed(rewardedAd);
                }
            }

            @Override
            public void onRewardedAdCompleted(RewardedAd rewardedAd) {
                if(getOutVideoAdListener() != null){
                    getOutVideoAdListener().onRewardedAdCompleted(rewardedAd);
                }
            }

            @Override
            public void onRewardedAdClick(RewardedAd rewardedAd) {
                if(getOutVideoAdListener() != null){
                    getOutVideoAdListener().onRewardedAdClick(rewardedAd);
                }
            }

            @Override
            public void onRewardedAdClosed(RewardedAd rewardedAd) {
                if(getOutVideoAdListener() != null){
                    getOutVideoAdListener().onRewardedAdClosed(rewardedAd);
                }

                // Runs even when there is no outer listener, so a reload asked for by the last
                // show still happens after the ad closes.
                retryRewardedAds();
            }
        };//</editor-fold>

        /**
         * 插屏
         * */
        //<editor-fold desc="插屏逻辑">
        interstitialAds = new ArrayList<>();
        // Forwards events the same way as the rewarded listener; interstitials have no completed
        // event.
        internalInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialAdShowed(InterstitialAd interstitialAd) {
                if(getInterstitialAdListener() != null){
                    getInterstitialAdListener().onInterstitialAdShowed(interstitialAd);
                }
            }

            @Override
            public void onInterstitialAdClick(InterstitialAd interstitialAd) {
                if(getInterstitialAdListener() != null){
                    getInterstitialAdListener().onInterstitialAdClick(interstitialAd);
                }
            }

            @Override
            public void onInterstitialAdClosed(InterstitialAd interstitialAd) {
                if(getInterstitialAdListener() != null){
                    getInterstitialAdListener().onInterstitialAdClosed(interstitialAd);
                }

                // Reload on close, gated by interstitialRetryPending.
                retryInterstitialAds();
            }
        };//</editor-fold>
    }
     /**
      * Lazy creation without locking; the first caller builds the instance and its two empty
      * lists.
      */
     public static MediationAdManager getInstance(){
        if(instance == null){
            instance = new MediationAdManager();
        }

        return instance;
    }

    /**
     * Resets each waterfall to a single adapter built from a fixed decoded key, with no show
     * limits set. Calling this after a priority setter discards the server order. Both adapters
     * get the internal listeners, not the outer ones.
     */
    public  void init(){
        //<editor-fold desc="激励视频初始化">
        rewardedAds.clear();
        RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
        rewardedAd.setAdListener(internalRewardedListener);
        rewardedAds.add(rewardedAd);//</editor-fold>

        //<editor-fold desc="插屏视频初始化">
        interstitialAds.clear();
        InterstitialAdapter interstitialAd = new InterstitialAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
        interstitialAd.setAdListener(internalInterstitialListener);
        interstitialAds.add(interstitialAd);//</editor-fold>
    }

    public void setOutVideoAdListener(RewardedAdListener outVideoAdListener){
        this.outVideoAdListener = outVideoAdListener;
    }

    // extra data of the user, for every ad of both waterfalls
    public void setUserData(String userData) {
        // Only the ads in the lists at call time receive the data. Adapters created by a later
        // init or priority setter are new objects that this call never reached.
        for (RewardedAd ad : rewardedAds) {
            ad.setUserData(userData);
        }
        for (InterstitialAd ad : interstitialAds) {
            ad.setUserData(userData);
        }
    }

    public RewardedAdListener getOutVideoAdListener(){
        return outVideoAdListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener){
        this.interstitialAdListener = interstitialAdListener;
    }
    public InterstitialAdListener getInterstitialAdListener(){
        return interstitialAdListener;
    }

    /**
     * Rebuilds the rewarded waterfall from a list of maps, one per ad in priority order. Each map
     * gives a key and optional daily and hourly show limits. A null or empty list, or any
     * exception that escapes the loop, leaves a single default adapter instead. The interstitial
     * list is not touched.
     */
    public void setSdkPriority(List<Map<String, Object>> sdkPriority) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (sdkPriority != null && sdkPriority.size() > 0) {
                // The list is cleared only once the input is known to be non-empty. If building
                // fails midway, the outer catch clears it again, dropping any adapters already
                // added.
                rewardedAds.clear();
                for (int i = 0; i < sdkPriority.size(); i++) {
                    Map<String, Object> adPriority = sdkPriority.get(i);
                    String apiKey = StringDecoder.decode(new byte[]{}, "");
                    // -1 stays when a limit is absent or cannot be parsed, and is passed to the
                    // adapter as is.
                    int dailyShowLimit = -1;
                    int hourShowLimit = -1;
                    try {
                        // A non-String value makes this cast throw, and so does a null entry in
                        // the list. The inner catch then keeps the default key and both limits at
                        // -1, so the entry still produces an adapter.
                        apiKey = (String) adPriority.get(StringDecoder.decode(new byte[]{}, ""));
                        Object dailyValue = adPriority.get(StringDecoder.decode(new byte[]{}, ""));
                        if (dailyValue != null) {
                            String dailyText = dailyValue.toString();
                            try {
                                // Parsing through double accepts numeric strings and Number values
                                // alike, and the cast truncates toward zero. For example, 5, 5.0
                                // and "5.9" all give 5; "NaN" gives 0; values beyond int range
                                // clamp to Integer.MAX_VALUE or MIN_VALUE.
                                dailyShowLimit = (int) Double.parseDouble(dailyText);
                            } catch (Exception ignored) {
                                //无法解析时保持 -1
                            }
                        }
                        Object hourValue = adPriority.get(StringDecoder.decode(new byte[]{}, ""));
                        if (hourValue != null) {
                            String hourText = hourValue.toString();
                            try {
                                hourShowLimit = (int) Double.parseDouble(hourText);
                            } catch (Exception ignored) {
                                //无法解析时保持 -1
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + apiKey + StringDecoder.decode(new byte[]{}, "") + dailyShowLimit + StringDecoder.decode(new byte[]{}, "") + hourShowLimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The key picks the adapter class. Only a key matching the name in the second
                    // test, and not the first, gets a RewardedAdapter; every other key gets a
                    // RewardedVideoAdapter, and TextUtils.equals accepts a null key. Adapters are
                    // appended, so list order equals input order.
                    if (TextUtils.equals(apiKey, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), apiKey);
                        rewardedAd.setDailyShowLimit(dailyShowLimit);
                        rewardedAd.setHourShowLimit(hourShowLimit);
                        rewardedAd.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewardedAd);
                    } else if (TextUtils.equals(apiKey, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedAdapter rewardedAd = new RewardedAdapter(AppContext.getContext(), apiKey);
                        rewardedAd.setDailyShowLimit(dailyShowLimit);
                        rewardedAd.setHourShowLimit(hourShowLimit);
                        rewardedAd.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewardedAd);
                    } else {
                        RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), apiKey);
                        rewardedAd.setDailyShowLimit(dailyShowLimit);
                        rewardedAd.setHourShowLimit(hourShowLimit);
                        rewardedAd.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewardedAd);
                    }
                }
            } else {
                // Null or empty input: one adapter with a fixed decoded key and no limits set.
                rewardedAds.clear();
                RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                rewardedAd.setAdListener(internalRewardedListener);
                rewardedAds.add(rewardedAd);
            }
        } catch (Exception e) {
            // Reached only by exceptions outside the inner try, such as one thrown while building
            // or configuring an adapter. The single default adapter replaces whatever was built so
            // far.
            rewardedAds.clear();
            RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            rewardedAd.setAdListener(internalRewardedListener);
            rewardedAds.add(rewardedAd);
        }

        // Runs after every rebuild, so onNewDay reaches the fresh adapters, including a default
        // one, whenever AppContext reports a new day.
        if (isNewDay()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); ++i) {
                    rewardedAds.get(i).onNewDay();
                }
            }
        }
    }

    /**
     * The same rebuild as the List overload, reading a JSONArray instead; limits, defaults and
     * fallbacks behave as described there.
     */
    public void setSdkPriority(JSONArray sdkPriority) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (sdkPriority != null && sdkPriority.length() > 0) {
                rewardedAds.clear();
                for (int i = 0; i < sdkPriority.length(); i++) {
                    // optJSONObject returns null for a missing or non-object element. The opt call
                    // below then throws into the inner catch, so such an element still yields an
                    // adapter with the default key and limits of -1.
                    JSONObject adPriority = sdkPriority.optJSONObject(i);
                    String apiKey = StringDecoder.decode(new byte[]{}, "");
                    int dailyShowLimit = -1;
                    int hourShowLimit = -1;
                    try {
                        // opt returns null for an absent key, and casting null succeeds, so a
                        // missing key reaches the branch tests as null.
                        apiKey = (String) adPriority.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object dailyValue = adPriority.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (dailyValue != null) {
                            String dailyText = dailyValue.toString();
                            try {
                                dailyShowLimit = (int) Double.parseDouble(dailyText);
                            } catch (Exception ignored) {
                                //无法解析时保持 -1
                            }
                        }
                        Object hourValue = adPriority.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (hourValue != null) {
                            String hourText = hourValue.toString();
                            try {
                                hourShowLimit = (int) Double.parseDouble(hourText);
                            } catch (Exception ignored) {
                                //无法解析时保持 -1
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + apiKey + StringDecoder.decode(new byte[]{}, "") + dailyShowLimit + StringDecoder.decode(new byte[]{}, "") + hourShowLimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.equals(apiKey, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), apiKey);
                        rewardedAd.setDailyShowLimit(dailyShowLimit);
                        rewardedAd.setHourShowLimit(hourShowLimit);
                        rewardedAd.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewardedAd);
                    } else if (TextUtils.equals(apiKey, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedAdapter rewardedAd = new RewardedAdapter(AppContext.getContext(), apiKey);
                        rewardedAd.setDailyShowLimit(dailyShowLimit);
                        rewardedAd.setHourShowLimit(hourShowLimit);
                        rewardedAd.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewardedAd);
                    } else {
                        RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), apiKey);
                        rewardedAd.setDailyShowLimit(dailyShowLimit);
                        rewardedAd.setHourShowLimit(hourShowLimit);
                        rewardedAd.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewardedAd);
                    }
                }
            } else {
                rewardedAds.clear();
                RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                rewardedAd.setAdListener(internalRewardedListener);
                rewardedAds.add(rewardedAd);
            }
        } catch (Exception e) {
            rewardedAds.clear();
            RewardedVideoAdapter rewardedAd = new RewardedVideoAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            rewardedAd.setAdListener(internalRewardedListener);
            rewardedAds.add(rewardedAd);
        }

        if (isNewDay()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); ++i) {
                    rewardedAds.get(i).onNewDay();
                }
            }
        }
    }
    /**
     * Rebuilds the interstitial waterfall the same way setSdkPriority rebuilds the rewarded one;
     * only the adapter classes differ. A key matching the second test's name gets a
     * MiscInterstitialAdapter, and any other key gets an InterstitialAdapter. The rewarded list is
     * not touched.
     */
    public void setAdsInterstitialPriority(JSONArray sdkPriority) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (sdkPriority != null && sdkPriority.length() > 0) {
                interstitialAds.clear();

                for(int i = 0; i < sdkPriority.length(); ++i) {
                    JSONObject adPriority = sdkPriority.optJSONObject(i);
                    String apiKey = StringDecoder.decode(new byte[]{}, "");
                    int dailyShowLimit = -1;
                    int hourShowLimit = -1;

                    try {
                        apiKey = (String)adPriority.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object dailyValue = adPriority.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (dailyValue != null) {
                            String dailyText = dailyValue.toString();
                            try {
                                dailyShowLimit = (int) Double.parseDouble(dailyText);
                            } catch (Exception ignored) {
                                //无法解析时保持 -1
                            }
                        }
                        Object hourValue = adPriority.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (hourValue != null) {
                            String hourText = hourValue.toString();
                            try {
                                hourShowLimit = (int) Double.parseDouble(hourText);
                            } catch (Exception ignored) {
                                //无法解析时保持 -1
                            }
                        }
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + apiKey + StringDecoder.decode(new byte[]{}, "") + dailyShowLimit + StringDecoder.decode(new byte[]{}, "") + hourShowLimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.equals(apiKey, StringDecoder.decode(new byte[]{}, ""))) {
                        InterstitialAd interstitialAd = new InterstitialAdapter(AppContext.getContext(), apiKey);
                        interstitialAd.setDailyShowLimit(dailyShowLimit);
                        interstitialAd.setHourShowLimit(hourShowLimit);
                        interstitialAd.setAdListener(internalInterstitialListener);
                        interstitialAds.add(interstitialAd);
                    } else if (TextUtils.equals(apiKey, StringDecoder.decode(new byte[]{}, ""))) {
                        InterstitialAd interstitialAd = new MiscInterstitialAdapter(AppContext.getContext(), apiKey);
                        interstitialAd.setDailyShowLimit(dailyShowLimit);
                        interstitialAd.setHourShowLimit(hourShowLimit);
                        interstitialAd.setAdListener(internalInterstitialListener);
                        interstitialAds.add(interstitialAd);
                    } else {
                        InterstitialAd interstitialAd = new InterstitialAdapter(AppContext.getContext(), apiKey);
                        interstitialAd.setDailyShowLimit(dailyShowLimit);
                        interstitialAd.setHourShowLimit(hourShowLimit);
                        interstitialAd.setAdListener(internalInterstitialListener);
                        interstitialAds.add(interstitialAd);
                    }
                }
            } else {
                // Null or empty input: a single InterstitialAdapter with a fixed decoded key and
                // no limits set.
                interstitialAds.clear();
                InterstitialAdapter interstitialAd = new InterstitialAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                interstitialAd.setAdListener(internalInterstitialListener);
                interstitialAds.add(interstitialAd);
            }
        } catch (Exception e) {
            interstitialAds.clear();
            InterstitialAdapter interstitialAd = new InterstitialAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            interstitialAd.setAdListener(internalInterstitialListener);
            interstitialAds.add(interstitialAd);
        }

        // The new-day reset for the rebuilt interstitial list, done as in the rewarded setters.
        if (isNewDay()) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for(int i = 0; i < interstitialAds.size(); ++i) {
                    interstitialAds.get(i).onNewDay();
                }
            }
        }
    }
    /**
     * True when any rewarded ad reports isVideoReady; every ad is checked, even after a hit. Only
     * an empty list passes the placement to RewardedVideoManager; with ads present, the placement
     * id is not used.
     */
    public boolean hasRewardedVideo(String placementId) {
        boolean result = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                boolean isReady = rewardedAds.get(i).isVideoReady();
                result = (isReady || result) ? true : false;
            }
        } else {
            result = RewardedVideoManager.getInstance().hasRewardedVideo(placementId);
        }

        return result;
    }
    /**
     * The flag comes from AppContext; each priority setter reads it once, right after rebuilding.
     */
    private boolean isNewDay() {
        return AppContext.getIsNewDay();
    }
    /**
     * Last resort for showRewardedVideo. It shows the first ad in list order that isVideoReady,
     * even one whose canShowAd returned false, and otherwise asks RewardedVideoManager. Example:
     * with A not ready and B ready, B shows.
     */
    private void showRewardedVideoFallback(String placementId) {
        boolean shown = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); ++i) {
                RewardedAd rewardedAd = rewardedAds.get(i);
                boolean isReady = rewardedAd.isVideoReady();

                if (isReady) {
                    rewardedAd.showVideoAd(placementId);
                    shown = true;
                    break;
                }
            }
        }

        if (!shown) {
            RewardedVideoManager.getInstance().showRewardedVideo(placementId);
        }
    }

    /**
     * Shows one rewarded ad for the placement and decides whether the whole list reloads. An empty
     * list goes straight to RewardedVideoManager, skips the reload logic and leaves
     * rewardedRetryPending as it was.
     */
    public void showRewardedVideo(String placementId) {
        if (rewardedAds == null || rewardedAds.size() <= 0) {
            RewardedVideoManager.getInstance().showRewardedVideo(placementId);
            return;
        }

        int adCount = rewardedAds.size();
        boolean reloadNeeded = false;
        // With several ads, the first one in list order whose canShowAd is true shows, so earlier
        // entries take priority.
        if (adCount != 1) {
            boolean shown = false;
            int i = 0;

            while (true) {
                if (i >= adCount) {
                    break;
                }

                RewardedAd rewardedAd = rewardedAds.get(i);
                // Example with ads A, B and C: A cannot show but isLimited, so it asks no reload.
                // B can show and is not last, so its willReachLimit does not count, and B shows
                // with no reload. Had A failed without being limited, the list would reload after
                // B.
                if (rewardedAd.canShowAd()) {
                    shown = true;

                    // Only the last ad reaching its limit forces a reload, as no entry follows it
                    // to take the next show.
                    if (rewardedAd.willReachLimit() && i == adCount - 1) {
                        reloadNeeded = true;
                    }

                    rewardedAd.showVideoAd(placementId);
                    break;
                } else if (!rewardedAd.isLimited() || (i == adCount - 1)) {
                    // A skipped ad that is not limited, or a skipped last ad, asks for a reload.
                    // Skipped ads earlier in the list that are limited do not.
                    reloadNeeded = true;
                }

                ++i;
            }

            // No ad passed canShowAd, so the fallback tries plain readiness and then the fallback
            // manager.
            if (!shown) {
                showRewardedVideoFallback(placementId);
            }
        } else {
            // A single ad: only readiness counts here, not canShowAd or limits, and the list
            // reloads after every show attempt.
            RewardedAd rewardedAd = rewardedAds.get(0);
            boolean isReady = rewardedAd.isVideoReady();

            if (isReady) {
                rewardedAd.showVideoAd(placementId);
            } else {
                // The fallback checks this same ad's readiness again before handing the placement
                // to RewardedVideoManager.
                showRewardedVideoFallback(placementId);
            }

            reloadNeeded = true;
        }

        // The flag reflects only this call: cleared first, then set if a reload was asked for. The
        // next close event therefore reloads again only after a show that wanted it. Every ad
        // reloads, not just the one shown.
        rewardedRetryPending = false;
        if (reloadNeeded) {
            rewardedRetryPending = true;
            for (int i = 0; i < rewardedAds.size(); ++i) {
                rewardedAds.get(i).reload();
            }
        }
    }

    /**
     * 显示插屏广告
     * */
    public void showInterstitialAd(String placementId) {
        // The same selection as showRewardedVideo, with isAdReady and showAd in place of the video
        // calls. An empty list goes to InterstitialAdManager and leaves interstitialRetryPending
        // unchanged.
        if (interstitialAds == null || interstitialAds.size() <= 0) {
            InterstitialAdManager.getInstance().showInterstitialAd(placementId);
            return;
        }

        int adCount = interstitialAds.size();
        boolean reloadNeeded = false;
        if (adCount != 1) {
            boolean shown = false;

            int i = 0;
            while (true) {
                if (i >= adCount) {
                    break;
                }

                InterstitialAd interstitialAd = interstitialAds.get(i);
                if (interstitialAd.canShowAd()) {
                    shown = true;
                    if (interstitialAd.willReachLimit() && i == adCount - 1) {
                        reloadNeeded = true;
                    }

                    interstitialAd.showAd(placementId);
                    break;
                }
                //广告未被限制，或者这是最后一个广告
                else if (!interstitialAd.isLimited() || (i == adCount - 1)) {
                    reloadNeeded = true;
                }

                ++i;
            }
            if (!shown) {
                showInterstitialAdFallback(placementId);
            }

        } else {
            // A single ad: shown when ready, otherwise passed to the fallback; a reload follows
            // either way.
            InterstitialAd interstitialAd = interstitialAds.get(0);
            boolean isReady = interstitialAd.isAdReady();
            if (isReady) {
                interstitialAd.showAd(placementId);
            } else {
                showInterstitialAdFallback(placementId);
            }

            reloadNeeded = true;
        }

        //是否需要重新请求
        interstitialRetryPending = false;
        // Cleared and set per call, as on the rewarded side; onInterstitialAdClosed reloads the
        // list again only when this call asked for it.
        if (reloadNeeded) {
            interstitialRetryPending = true;
            for (int i = 0; i < interstitialAds.size(); ++i) {
                interstitialAds.get(i).reload();
            }
        }
    }
    /**
     * True when any interstitial is ready; the placement is ignored unless the list is empty, in
     * which case InterstitialAdManager answers.
     */
    public boolean hasInterstitialAd(String placementId) {
        boolean result = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); ++i) {
                boolean isReady = interstitialAds.get(i).isAdReady();
                result = (isReady || result) ? true : false;
            }
        }
        else {
            result = InterstitialAdManager.getInstance().hasInterstitialAd(placementId);
        }

        return result;
    }
    /**
     * Shows the first ready interstitial in list order, whatever its limits, and otherwise hands
     * the placement to InterstitialAdManager.
     */
    private void showInterstitialAdFallback(String placementId) {
        boolean shown = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); ++i) {
                InterstitialAd interstitialAd = interstitialAds.get(i);
                boolean isReady = interstitialAd.isAdReady();
                if (isReady) {
                    interstitialAd.showAd(placementId);
                    shown = true;
                    break;
                }
            }
        }

        if (!shown) {
            InterstitialAdManager.getInstance().showInterstitialAd(placementId);
        }
    }

    /**
     * Called from the rewarded close event. It reloads every ad a second time, but only when the
     * last showRewardedVideo set rewardedRetryPending. The flag is not cleared here, so each close
     * reloads again until the next show resets it.
     */
    private void retryRewardedAds() {
        if (rewardedRetryPending) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); ++i) {
                    rewardedAds.get(i).reload();
                }
            }
        }
    }
    /**
     * The interstitial counterpart, run on each interstitial close.
     */
    private void retryInterstitialAds() {
        if (interstitialRetryPending) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); ++i) {
                    interstitialAds.get(i).reload();
                }
            }
        }
    }


}
