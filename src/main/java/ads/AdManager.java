/*
 * Acts as the single entry point for the app's ad calls. JSON settings arrive through the load and
 * setup methods, which parse them or pass them on, and loadAdConfig stores the ad platform map and
 * then runs init. init starts the ad platform and the mediation layer, and, behind flags, the misc
 * SDK and a net-opt listener. bindActivity attaches the controller to an Activity and routes its
 * rewarded, interstitial, banner and URL events to BridgeDispatcher. Show, load and query calls
 * mostly delegate to the mediation AdController singleton, and the misc-network calls act only
 * while the misc SDK flag is on.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.AppState;
import com.appsflyer.AppFlags;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.netopt.netopt.listener.NetOptListener;
import com.appsflyer.AdPlatform;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import privefen.BridgeDispatcher;

public class AdManager {

    /**
     * Log tag for every Log call in this class, produced once at class load by the string decoder.
     */
    private static String TAG = decoder.StringDecoder.decode(new byte[]{}, "");

    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final AdManager INSTANCE = new AdManager();

    private boolean initialized = false;


    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化广告SDK
     */
    public void init(Application app) {
        // Reads the map held by AdConfigProvider, which loadAdConfig fills; with no map nothing is
        // started and only an error is logged.
        Map<String, String> config = adconfig.AdConfigProvider.getInstance().getAdConfig();
        if (config != null) {
            // The flag is read once per call and drives both the platform's init and whether the
            // listener is registered, so the two agree within one init.
            boolean netOptEnabled = AppFlags.isNetOptEnabled();
            AdPlatform.init(app, config, netOptEnabled);
            // Runs after AdPlatform.init, and initMediation reads AdPlatform.getMediation() to
            // choose its app-open branch.
            initMediation(app, config);
            if (netOptEnabled) {
                // 网络优化状态变化时在主线程转发
                NetOptCtrl.getInstance().setNetOptListener(new NetOptListener() {
                    public void onEnable(boolean enabled) {
                        try {
                            // Each state change is posted to the Handler from AppContext instead
                            // of being applied on the listener's thread; if posting throws, the
                            // error is printed and the platform setting stays as it was.
                            AppContext.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    AdPlatform.setNetOpt(enabled);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Log.e(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        }
    }


    /**
     * 初始化中介（聚合）SDK
     */
    private void initMediation(Application app, Map<String, String> config) {
        // The mediation manager is started on every init regardless of flags, while the misc SDK
        // also receives AppState's new-day flag.
        manager.MediationAdManager.getInstance().init();
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.init(app, config, AppState.getIsNewDay());
        }
        // The AdMob app-open manager is initialized with the same config map only when the
        // platform's mediation name equals the decoded string; otherwise only a debug line is
        // logged.
        if (TextUtils.equals(AdPlatform.getMediation(), decoder.StringDecoder.decode(new byte[]{}, ""))) {
            Log.d(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
            com.appsflyer.ad.ctrl.admob.AdmobAppOpenAdManager.getInstance().initialize(app, config);
        } else {
            Log.d(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        }
    }


    /**
     * Turns a flat JSON object into a String map for loadAdConfig. Returns null for a null or
     * empty string and for any exception while parsing or reading; otherwise it returns a new map,
     * which can be empty.
     */
    private Map<String, String> parseJsonStrToMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Map<String, String> result = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Empty keys are skipped, and values equal to the decoded string are left out. For
                // example, {"a":"x","":"y"} yields {a=x}, provided "x" differs from that string.
                if (!TextUtils.isEmpty(key)) {
                    String value = jsonObject.has(key) ? jsonObject.getString(key) : "";
                    if (!TextUtils.equals(value, decoder.StringDecoder.decode(new byte[]{}, ""))) {
                        result.put(key, value);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 设置自定义相关参数
     */
    public void setCustomData(String params) {
        mediation.AdController.getInstance().setCustomData(params);
    }


    // the config's rewarded waterfall, and the misc module's networks
    public void setupRewardedAds(String json) {
        mediation.AdController.getInstance().applySdkPriority(json);
    }

    // the config's icon ad apps
    public void setupIconAds(String json) {
        mediation.AdController.getInstance().applyIconAdConfig(json);
    }

    // the ad platform's settings: init hands them to the ad SDKs as they arrive
    public void loadAdConfig(String json) {
        // A null map (empty input or bad JSON) leaves the stored config alone and skips init. A
        // parsed map, even an empty one, replaces the stored config and re-runs init with the
        // application from AppState.
        Map<String, String> config = parseJsonStrToMap(json);
        if (config != null) {
            adconfig.AdConfigProvider.getInstance().setAdConfig(config);
            init(AppState.getContext());
        }
    }

    // the placements, whose intervals space the interstitials
    public void loadPlacementConfig(String json) {
        try {
            // Gson maps the JSON onto PlacementConfig. If parsing throws, the error is printed and
            // AdSettings keeps its previous placement config.
            settings.AdSettings.getInstance().setPlacementConfig(com.appsflyer.GsonProvider.gson().fromJson(json, adconfig.PlacementConfig.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the config's interstitial waterfall, and the misc module's networks
    public void setupInterstitialAds(String json) {
        mediation.AdController.getInstance().applyInterstitialPriority(json);
    }


    /**
     * Makes the same call as loadInterstitialAd further down; both go to
     * AdController.loadInterstitialAd.
     */
    public void loadInterstitial(String adPlace) {
        mediation.AdController.getInstance().loadInterstitialAd(adPlace);
    }


    /**
     * 绑定Activity，并注册各类广告的事件回调
     */
    public void bindActivity(Activity activity, ViewGroup rootView) {
        // The controller receives the Activity and root view before any listener is set, and the
        // misc SDK receives the Activity only when its flag is on.
        mediation.AdController.getInstance().init(activity, rootView);
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.init(activity);
        }
        // Each URL the platform reports is passed first to BridgeDispatcher.shouldTrackUrl and
        // then to UrlHandler.
        AdPlatform.setUrlCallback(new ResultCallback() {
            @Override
            public void onUrl(String url) {
                BridgeDispatcher.getInstance().shouldTrackUrl(url);
                urls.UrlHandler.getInstance().handleUrl(url);
            }
        });
        // All three listeners are set inside one try block, so an exception while setting one
        // skips those after it; the exception is only printed.
        try {
            mediation.AdController.getInstance().setRewardedListener(new AdCallback() {
                @Override
                public void onAdLoaded(String adPlace) {

                }

                @Override
                public void onAdDisplayed(String adPlace) {
                    BridgeDispatcher.getInstance().onRewardedVideoAdOpened(adPlace);
                }

                @Override
                public void onAdClosed(String adPlace) {
                    BridgeDispatcher.getInstance().onRewardedVideoAdClosed(adPlace);
                }

                @Override
                public void onAdClicked(String adPlace) {
                    BridgeDispatcher.getInstance().onAdClicked(adPlace);
                }

                @Override
                public void onAdLoadFailed(String adPlace) {

                }

                @Override
                public void onAdRewarded(String adPlace) {
                    // A reward is reported to the bridge first and then to AdPlatform.
                    BridgeDispatcher.getInstance().onRewardedVideoAdRewarded(adPlace);
                    AdPlatform.onRewarded(adPlace);
                }
            });
            mediation.AdController.getInstance().setInterstitialListener(new AdCallback() {
                @Override
                public void onAdLoaded(String adPlace) {

                }

                @Override
                public void onAdDisplayed(String adPlace) {
                    BridgeDispatcher.getInstance().onInterstitialAdOpened(adPlace);
                }

                @Override
                public void onAdClosed(String adPlace) {
                    BridgeDispatcher.getInstance().onInterstitialAdClosed(adPlace);
                }

                @Override
                public void onAdClicked(String adPlace) {
                    BridgeDispatcher.getInstance().onInterstitialAdClicked(adPlace);
                }

                @Override
                public void onAdLoadFailed(String adPlace) {

                }

                @Override
                public void onAdRewarded(String adPlace) {

                }
            });
            // Banner events go to the bridge's shared shown, closed and clicked calls, and load
            // results are ignored here as in the other two listeners.
            mediation.AdController.getInstance().setBannerListener(new AdCallback() {
                @Override
                public void onAdLoaded(String adPlace) {

                }

                @Override
                public void onAdDisplayed(String adPlace) {
                    BridgeDispatcher.getInstance().onAdShown(adPlace);
                }

                @Override
                public void onAdClosed(String adPlace) {
                    BridgeDispatcher.getInstance().onAdClosed(adPlace);
                }

                @Override
                public void onAdClicked(String adPlace) {
                    BridgeDispatcher.getInstance().onAdClicked(adPlace);
                }

                @Override
                public void onAdLoadFailed(String adPlace) {

                }

                @Override
                public void onAdRewarded(String adPlace) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断某个广告位是否有视频广告,检查是否加载完成的接口
     */
    public boolean hasRewardedVideo(String adPlace) {
        // Readiness is decided by AdController alone; no flag or pacing check runs here.
        return mediation.AdController.getInstance().hasRewardedVideo(adPlace);
    }


    /**
     * 在某个广告位加载一个插屏广告
     */
    public void loadInterstitialAd(String adPlace) {
        mediation.AdController.getInstance().loadInterstitialAd(adPlace);
    }


    public void closeInterstitialAd(String adPlace) {
        mediation.AdController.getInstance().closeInterstitialAd(adPlace);
    }


    /**
     * 激励视频广告预加载接口(用于预加载视频广告)
     */
    public void preloadRewardedVideo(String adPlace) {
        mediation.AdController.getInstance().preloadRewardedVideo(adPlace);
    }


    /**
     * 展示激励视频广告
     */
    public void showRewardedVideo(String adPlace) {
        mediation.AdController.getInstance().showRewardedVideo(adPlace);
    }


    /**
     * 判断插屏是否有广告缓存 true 为有广告缓存
     */
    public boolean hasInterstitialAd(String adPlace) {
        return mediation.AdController.getInstance().hasInterstitialAd(adPlace);
    }


    /**
     * 展示插屏广告，未命中概率或距上次展示间隔不足时不展示
     */
    public void showInterstitialAd(String adPlace) {
        // Two checks run before the controller is asked to show: first the sample-rate test from
        // AdSettings, then the minimum spacing since the last interstitial. If either fails, a
        // verbose line is logged and the method returns without showing.
        if (!privilor.AppHelper.isHitProbability(settings.AdSettings.getInstance().getSampleRate())) {
            Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Milliseconds elapsed since the controller's last interstitial are compared with the
        // interval in seconds times 1000 as a float. For example, with a 30-second interval and a
        // last show 20000 ms ago, 20000 < 30000, so the call returns.
        if (new Date().getTime() - mediation.AdController.getInstance().getLastInterstitialTime() < settings.AdSettings.getInstance().getInterstitialIntervalSeconds() * 1000.0F) {
            Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        mediation.AdController.getInstance().showInterstitialAd(adPlace);
    }


    /**
     * 展示banner广告
     */
    public void showBannerAd(int position) {
        mediation.AdController.getInstance().showBannerAd(position);
    }


    /**
     * 隐藏Banner广告
     */
    public void hideBannerAd() {
        mediation.AdController.getInstance().hideBannerAd();
    }


    /**
     * adFly展示icon广告位置和宽度高度
     **/
    public void adFlyShowIconAd(String adPlace, int xPosition, int yPosition, int width, int height, boolean isAutoClose) {
        // This and the following misc-network methods do nothing while the misc SDK flag is off.
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.adFlyShowIconAd(adPlace, xPosition, yPosition, width, height, isAutoClose);
        }
    }


    /**
     * adFly隐藏icon广告
     **/
    public void adFlyHideIconAd(String adPlace) {
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.adFlyHideIconAd(adPlace);
        }
    }


    /**
     * 预加载okspin icon广告
     **/
    public void okSpinLoadIconAd(String adPlace) {
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.okSpinLoadIconAd(adPlace);
        }
    }


    /**
     * okspin icon广告是否加载完成
     **/
    public boolean okSpinIsIconReady(String adPlace) {
        if (AppFlags.isMiscSdkEnabled()) {
            return MediationMiscSdk.okSpinIsIconReady(adPlace);
        }
        // With the misc SDK off, the icon is reported as not ready and is never queried.
        return false;
    }


    /**
     * okspin 展示icon广告位置和宽度高度
     **/
    public void okSpinShowIconAd(String adPlace, int xPosition, int yPosition, int width, int height) {
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.okSpinShowIconAd(adPlace, xPosition, yPosition, width, height);
        }
    }


    /**
     * okspin 隐藏icon广告
     **/
    public void okSpinHideIconAd(String adPlace) {
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.okSpinHideIconAd(adPlace);
        }
    }


    /**
     * okspin 互动广告是否加载完成
     **/
    public boolean okSpinIsInteractiveReady(String adPlace) {
        if (AppFlags.isMiscSdkEnabled()) {
            return MediationMiscSdk.okSpinIsInteractiveReady(adPlace);
        }
        // With the misc SDK off, the interactive ad is reported as not ready without a query.
        return false;
    }


    /**
     * okspin 展示互动广告
     **/
    public void okSpinOpenInteractive(String adPlace) {
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.okSpinOpenInteractive(adPlace);
        }
    }


    /**
     * flatAds 展示icon广告位置和宽度高度
     **/
    public void flatAdsShowIconAd(String adPlace, int xPosition, int yPosition, int width, int height) {
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.flatAdsShowIconAd(adPlace, xPosition, yPosition, width, height);
        }
    }


    /**
     * flatAds隐藏icon广告
     **/
    public void flatAdsHideIconAd(String adPlace) {
        if (AppFlags.isMiscSdkEnabled()) {
            MediationMiscSdk.flatAdsHideIconAd(adPlace);
        }
    }

}
