/*
 * All state here is static and shared by every caller: readiness ignores the placement and needs
 * init(Activity) first plus a non-empty network or icon config, and a show with no listener set
 * does nothing. The listener gets each callback at once, inside the show call. A placement whose
 * icon is already shown is skipped until it is hidden, and okSpin icons also need an earlier load
 * made while the icon config was non-empty.
 */
package com.appsflyer.ad.mediation.misc;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ads.InterstitialAd;
import ads.InterstitialAdListener;
import ads.RewardedAd;
import ads.RewardedAdListener;

/**
 * Stand-in for the maker's misc-ad module (named by the files, not held by them). It serves no real
 * ads: its rewarded and interstitial ads are ready once the config lists networks for them and an
 * activity is hooked up, and a show tells the listener that the ad was shown (and completed) and
 * closed. Icon ads need the icon config: a shown icon is a plain orange square at the given place
 * over the activity, until it is hidden. Each call is logged under the tag "MediationMiscSdk".
 */
public class MediationMiscSdk {
    private static final String TAG = "MediationMiscSdk";
    private static Application app;
    private static Activity activity;
    private static JSONArray rewardedNetworks = new JSONArray();
    private static JSONArray interstitialNetworks = new JSONArray();
    private static JSONArray iconApps = new JSONArray();
    private static InterstitialAdListener interstitialListener;
    private static RewardedAdListener videoListener;
    private static final Set<String> loadedIcons = new HashSet<>();
    private static final Map<String, View> shownIcons = new HashMap<>();

    public static void init(Application application, Map<String, String> config, boolean newDay) {
        app = application;
        Log.i(TAG, "init " + config + ", new day " + newDay);
    }

    public static void init(Activity act) {
        activity = act;
    }

    public static void setSdkPriority(JSONArray networks) {
        rewardedNetworks = networks;
    }

    public static void setAdsInterstitialPriority(JSONArray networks) {
        interstitialNetworks = networks;
    }

    public static void setIconAdConfig(JSONArray apps) {
        iconApps = apps;
    }

    public static void setMiscInterstitialAdListener(InterstitialAdListener listener) {
        interstitialListener = listener;
    }

    public static void setMiscVideoAdListener(RewardedAdListener listener) {
        videoListener = listener;
    }

    public static boolean hasInterstitialAd(String placement) {
        return activity != null && interstitialNetworks.length() > 0;
    }

    public static void showInterstitialAd(String placement) {
        Log.i(TAG, "show interstitial " + placement);
        if (hasInterstitialAd(placement) && interstitialListener != null) {
            InterstitialAd ad = new InterstitialAd(app, placement) {
                @Override public boolean isAdReady() { return hasInterstitialAd(placement); }
                @Override public void showAd(String placement) { showInterstitialAd(placement); }
            };
            ad.setNetwork(TAG);
            interstitialListener.onInterstitialAdShowed(ad);
            interstitialListener.onInterstitialAdClosed(ad);
        }
    }

    public static boolean hasRewardedVideoAd(String placement) {
        return activity != null && rewardedNetworks.length() > 0;
    }

    public static void showRewardedVideoAd(String placement) {
        Log.i(TAG, "show rewarded " + placement);
        if (hasRewardedVideoAd(placement) && videoListener != null) {
            RewardedAd ad = new RewardedAd(app, placement) {
                @Override public boolean isVideoReady() { return hasRewardedVideoAd(placement); }
                @Override public void showVideoAd(String placement) { showRewardedVideoAd(placement); }
            };
            ad.setNetwork(TAG);
            videoListener.onRewardedAdShowed(ad);
            videoListener.onRewardedAdCompleted(ad);
            videoListener.onRewardedAdClosed(ad);
        }
    }

    private static void showIcon(String placement, int x, int y, int width, int height) {
        Log.i(TAG, "show icon " + placement + " at " + x + "," + y + " size " + width + "x" + height);
        if (activity == null || iconApps.length() == 0 || shownIcons.containsKey(placement)) {
            return;
        }
        View icon = new View(activity);
        icon.setBackgroundColor(Color.rgb(255, 140, 0));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(icon, params);
        shownIcons.put(placement, icon);
    }

    private static void hideIcon(String placement) {
        Log.i(TAG, "hide icon " + placement);
        View icon = shownIcons.remove(placement);
        if (icon != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    public static void adFlyShowIconAd(String placement, int x, int y, int width, int height, boolean autoClose) {
        showIcon(placement, x, y, width, height);
    }

    public static void adFlyHideIconAd(String placement) {
        hideIcon(placement);
    }

    public static void okSpinLoadIconAd(String placement) {
        if (iconApps.length() > 0) {
            loadedIcons.add(placement);
        }
    }

    public static boolean okSpinIsIconReady(String placement) {
        return loadedIcons.contains(placement);
    }

    public static void okSpinShowIconAd(String placement, int x, int y, int width, int height) {
        if (okSpinIsIconReady(placement)) {
            showIcon(placement, x, y, width, height);
        }
    }

    public static void okSpinHideIconAd(String placement) {
        hideIcon(placement);
    }

    public static boolean okSpinIsInteractiveReady(String placement) {
        return activity != null && iconApps.length() > 0;
    }

    public static void okSpinOpenInteractive(String placement) {
        Log.i(TAG, "open interactive " + placement + (okSpinIsInteractiveReady(placement) ? "" : ": not ready"));
    }

    public static void flatAdsShowIconAd(String placement, int x, int y, int width, int height) {
        showIcon(placement, x, y, width, height);
    }

    public static void flatAdsHideIconAd(String placement) {
        hideIcon(placement);
    }
}
