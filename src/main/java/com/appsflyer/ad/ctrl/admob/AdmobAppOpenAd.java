/*
 * Loads and shows an AdMob app-open ad when the app comes to the foreground. The constructor
 * registers the instance for activity callbacks, which track the activity to show on, and with
 * ProcessLifecycleOwner, whose ON_START event the generated adapter routes to onStart and then
 * showAdIfAvailable. fetchAd stores one loaded ad in appOpenAd. showAdIfAvailable shows that ad on
 * currentActivity, and the ad callbacks clear it and call fetchAd so the next foregrounding has a
 * new ad. recycle undoes both registrations, and isShowingAd is static, so all instances share it.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import decoder.StringDecoder;
import renvolia.EventLogger;

public class AdmobAppOpenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set true in onAdShowedFullScreenContent and reset only in onAdDismissedFullScreenContent;
     * while true, showAdIfAvailable does not show another ad.
     */
    private static boolean isShowingAd = false;

    private String adUnitId = "";
    /**
     * Null until onAdLoaded runs, and set back to null after a dismissal or a failed show, which
     * makes isAdAvailable return false.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    /**
     * Holds the last started or resumed activity, and is cleared only when that same activity is
     * destroyed.
     */
    private Activity currentActivity;

    public AdmobAppOpenAd(Application app, String adUnitId) {
        this.adUnitId = adUnitId;
        this.application = app;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    /**
     * An empty id or the id already in use is only logged. A new id is used from the next fetchAd
     * call, and an ad that is already loaded is kept.
     */
    public void updateUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(unitId, this.adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        this.adUnitId = unitId;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    public void recycle() {
        // With the unit id empty, any later fetchAd call returns early, including calls from the
        // ad callbacks that run after recycle.
        adUnitId = "";
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            try {
                // Any exception from removing the observer is ignored, and the method still
                // returns normally.
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            } catch (Exception ignore) {

            }
        }
    }


    /**
     * 请求广告
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // Both parts are required. For example, an ad that loaded before any activity started
        // gives false here, so fetchAd would start another load.
        return appOpenAd != null && currentActivity != null;
    }

    /**
     * 拉取广告
     */
    public void fetchAd() {
        if (application == null) {
            return;
        }
        // A load is skipped when the unit id is empty or equals a fixed decoded value, the same
        // check AdmobAppOpenAdManager makes before creating an instance.
        if (TextUtils.isEmpty(this.adUnitId) || TextUtils.equals(this.adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        // 判断是否需要拉取广告
        if (isAdAvailable()) {
            return;
        }
        // Each call builds a new callback and replaces the field. If several loads finish, the
        // last one to finish sets appOpenAd.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                setAppOpenAd(ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }

            public void setAppOpenAd(AppOpenAd ad) {
                appOpenAd = ad;
            }
        };

        // 获取广告请求
        AdRequest request = this.getAdRequest();
        // 发起广告请求
        AppOpenAd.load(
                this.application,
                this.adUnitId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                this.loadCallback);
    }

    /**
     * 展示广告
     */
    public void showAdIfAvailable() {
        try {
            // A show happens only when no ad is on screen and both an ad and an activity are
            // present. Otherwise control goes to the else branch.
            if (!isShowingAd && isAdAvailable()) {
                Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;

                                // Fetching after the dismissal prepares the next ad, because the
                                // dismissed ad cannot be shown again.
                                fetchAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // isShowingAd is not changed here, so it keeps whatever value it
                                // had before the failed show.
                                appOpenAd = null;
                                fetchAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                isShowingAd = true;
                                // Records the impression through logAd with an ad value of 0 and
                                // empty currency and precision, and passes the unit id as both
                                // unit id and name.
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adUnitId,
                                        StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                                        0d, "", "", StringDecoder.decode(new byte[]{}, ""), adUnitId);
                            }

                            @Override
                            public void onAdImpression() {
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            }

                            @Override
                            public void onAdClicked() {
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                // A click is logged the same way, with a different decoded event
                                // value.
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adUnitId,
                                        StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                                        0d, "", "", StringDecoder.decode(new byte[]{}, ""), adUnitId);
                            }
                        };
                // The callback is attached before show so that the showed and dismissed events
                // reach this instance.
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(this.currentActivity);

            } else {
                // When no ad can be shown, a load starts now so an ad may be ready the next time
                // the app comes to the foreground.
                Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                fetchAd();
            }
        } catch (Exception ignore) {

        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by reference so that destroying some other activity does not clear the activity
        // an ad would be shown on.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }


    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole moves to the foreground, not on
     * every activity start. The adapter maps that event to this method.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // 展示广告
        showAdIfAvailable();
        Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
    }


    /**
     * The adapter calls this method on the process ON_STOP event, and it only logs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // An app has been put in the background, so activities are no longer in user's view
        // 回到了后台，不用做处理
        Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    public void onAppForegrounded() {
        // An app has been put in the foreground, so activities are now in user's view
        Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * //广告展示、点击的打点
     */
    private void logAd(String adType, String event, String adUnitId, String responseId,
                       String adsourceId, double adValue, String currency, String precisionType,
                       String adNetworkWho, String adName) {
        // Forwards all ten arguments unchanged to EventLogger.logAd.
        EventLogger.logAd(adType, event, adUnitId, responseId,
                adsourceId, adValue, currency, precisionType, adNetworkWho, adName);
    }
}
