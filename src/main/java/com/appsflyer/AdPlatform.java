/*
 * Gives the ad managers their unit ids and holds two pieces of static state for the game.
 * setNetOpt picks the net-opt or regular id for the rewarded, interstitial and banner managers.
 * init calls setNetOpt, starts the revenue tracker and passes it any config as one JSON string.
 * Placement callbacks stored by setAdCallback are fired by onRewarded through ExportJavaFunction.
 * onResume and onPause do nothing.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.applovin.sdk.AppLovinSdk;

import ads.AdConstants;
import ads.BannerAdManager;
import ads.ResultCallback;
import ads.RewardedVideoManager;
import elviBex.AdUnitIds;
import elviBex.InterstitialAdManager;
import revenue.RevenueTracker;
import util.AppContext;

import layaair.game.browser.ExportJavaFunction;

/**
 * The ad platform under ads.AdManager: it gives the ad managers the ad units of the network in use
 * (the net-opt ones while net-opt is on), hooks up the game activity, keeps the callback for the
 * URLs it hands back, and passes ad revenue to the revenue tracker with the config's thresholds.
 */
public class AdPlatform {
    private static ResultCallback urlCallback;
    /**
     * Keyed by placement id; each value is {adId, callback}, which onRewarded reads back by index.
     */
    private static final Map<String, Object[]> adCallbacks = new HashMap<>();

    public static void init(Application app, Map<String, String> config, boolean netOpt) {
        // Runs before the tracker starts, so the ad units are chosen even when the config is
        // empty.
        setNetOpt(netOpt);
        RevenueTracker.getInstance().init();
        // An empty map skips setConfig; otherwise a map such as {a=1} reaches the tracker as the
        // string {"a":"1"}.
        if (!config.isEmpty()) {
            RevenueTracker.getInstance().setConfig(new JSONObject(config).toString());
        }
    }

    // net-opt switched on or off
    public static void setNetOpt(boolean netOpt) {
        // Each manager gets the net-opt unit id when netOpt is true and the regular one otherwise;
        // the interstitial and banner managers take the id through their reload and recreate
        // calls.
        RewardedVideoManager.getInstance().updateAdUnitId(netOpt ? AdUnitIds.NET_OPT_REWARD_UNIT_ID : AdUnitIds.REWARD_UNIT_ID);
        InterstitialAdManager.getInstance().setAdUnitIdAndReload(netOpt ? AdUnitIds.NET_OPT_INTERSTITIAL_UNIT_ID : AdUnitIds.INTERSTITIAL_UNIT_ID);
        BannerAdManager.getInstance().setAdUnitIdAndRecreate(netOpt ? AdUnitIds.NET_OPT_BANNER_UNIT_ID : AdUnitIds.BANNER_UNIT_ID);
    }

    public static void setActivity(Activity activity) {
        // Does the same as AppInitializer's resume callback: AppContext now holds this activity.
        AppContext.init(activity);
    }

    public static void setUrlCallback(ResultCallback callback) {
        urlCallback = callback;
    }

    // the platform in use
    public static String getMediation() {
        return AdConstants.MEDIATION;
    }

    // the revenue of an ad, as JSON
    public static void trackRevenue(String revenue) {
        RevenueTracker.getInstance().trackRevenue(revenue);
    }

    // the mediation debugger over the game
    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    // the game's callback for a placement's ad: told the ad's id when the ad rewards
    public static void setAdCallback(String placementId, String adId, Object callback) {
        // One entry per placement: a second call for the same placement replaces its ad id and
        // callback.
        adCallbacks.put(placementId, new Object[]{adId, callback});
    }

    public static void onRewarded(String placementId) {
        // An unknown placement sends nothing. A bound one stays in the map, so each later reward
        // for it fires the same callback again.
        Object[] bound = adCallbacks.get(placementId);
        if (bound != null) {
            // Passes the stored callback, an empty string and the stored ad id.
            ExportJavaFunction.CallBackToJS(bound[1], "", (String) bound[0]);
        }
    }

    /** The ad SDK follows the activities by itself: nothing to hand on. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
