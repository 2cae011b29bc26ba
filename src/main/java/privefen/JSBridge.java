/*
 * Gives the game's script layer static entry points into native ad, analytics, billing,
 * remote-config, device and vibration services, and most of them hand the work to a singleton such
 * as AdManager, SdkFacade, EventLogger or EventReporter. Queries that produce a value run on the
 * caller's thread and either return it or, in the CallBack variants, pass it back through
 * ExportJavaFunction.CallBackToJS to the scene object supplied by the script. Calls that show ads,
 * open pages or vibrate are posted to the handler from AppState.getHandler(), so they return
 * before the work runs. init marks SdkState and schedules the startup work, and overloads without
 * an immediately flag forward false.
 */
package privefen;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.AnalyticsAgent;
import com.appsflyer.AdPlatform;

import renvolia.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdManager;
import quaronix.SdkFacade;
import privilor.AppHelper;
import util.EventReporter;
import utils.NetUtils;
import renvolia.AppInfo;
import utils_brawl.StartupHelper;
import allaVel.LogUtil;
import allaVel.VibratorUtil;

public class JSBridge {
    /**
     * Shared tag for every Log call in this class; it is static and non-final, but nothing here
     * reassigns it after class initialization.
     */
    private static String TAG = cipher_brawl.StringDecoder.decode(new byte[]{},"");

    /**
     * initCalled is set on the caller's thread right away, while the three startup steps are
     * deferred by 10 ms through postDelayed and run later on the handler in this order:
     * StartupHelper, then ModuleLoader, then loadConfig.
     */
    public static void init(String userId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Set before the delayed task is posted, so anything reading SdkState sees the flag as
        // true even while startup is still pending.
        SdkState.getInstance().initCalled = true;
        AppState.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartupHelper.getInstance().init();
                ModuleLoader.getInstance().init();
                SdkFacade.getInstance().loadConfig();
            }
        }, 10);
    }

    /**
     * @param country
     * @param channelCode
     * @param adChannelCode
     */
    public static void init(String country, int channelCode, String adChannelCode) {
        // Channel info is stored before init is called, so it is already in SdkState when the
        // delayed startup steps run; the third argument is empty here, whereas initWithChannel
        // passes branchAppId.
        SdkState.getInstance().setChannelInfo(channelCode, adChannelCode, "");
        init(adChannelCode);
    }


    /**
     * @param country
     * @param channelCode
     * @param adChannelCode
     * @param branchAppId
     */
    public static void initWithChannel(String country, int channelCode, String adChannelCode, String branchAppId) {
        // Same order as the three-argument init: the channel info, including branchAppId, is
        // written to SdkState first, and init then schedules startup.
        SdkState.getInstance().setChannelInfo(channelCode, adChannelCode, branchAppId);
        init(adChannelCode);
    }

    /**
     * @param user_profile_json
     * @param user_coins
     */
    public static void onLoginSuccess(String user_profile_json, String user_coins) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Both strings go to EventLogger unchanged; no parsing or validation happens in this
        // method.
        EventLogger.onLoginSuccess(user_profile_json,user_coins);
    }

    /**
     * 激励视频： 检测激励视频广告加载是否就绪
     *
     * @return true if a rewarded video is ready to be displayed for that placement.
     */
    public static boolean hasRewardedVideoAd(String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The check runs synchronously on the caller's thread, so the script receives AdManager's
        // current answer for this placement.
        return AdManager.getInstance().hasRewardedVideo(placementId);
    }

    /**
     * 激励视频： 预加载
     * @param placementId
     */
    public static void preLoadRewardedAd(String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Returns at once; the lookup runs later on the handler and its boolean result is not
        // used.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().hasRewardedVideo(placementId);
            }
        });
    }

    public static void hasRewardedVideoAdCallBack(Object obj ,String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The readiness check is synchronous, and the boolean is delivered to obj through
        // CallBackToJS under a decoded callback name instead of being returned.
        boolean ret = AdManager.getInstance().hasRewardedVideo(placementId);
        ExportJavaFunction.CallBackToJS(obj,cipher_brawl.StringDecoder.decode(new byte[]{},""),ret);
    }
    /**
     * 激励视频： 展示
     *
     * @param placementId 广告位ID
     */
    public static void showRewardedVideoAd(String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // There is no readiness check here, unlike showRewardedAdImmediate; the show request is
        // simply queued on the handler.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showRewardedVideo(placementId);
            }
        });
    }

    /**
     * 激励广告：展示按钮时调用该方法
     *
     * @param placementId 广告位ID
     */
    public static void rewardedAdBtnExposure(String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Goes to mediation.AdController rather than AdManager and records the request without
        // showing anything.
        mediation.AdController.getInstance().logRewardedAdRequest(placementId);
    }

    /**
     * 激励视频： 判断能否播放；能则播放
     *
     * @param placementId 广告位ID
     * @return true 能，false 不能
     */
    public static boolean showRewardedAdImmediate(String placementId) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // A preload is requested before readiness is checked, and the return value reflects
        // readiness only at the moment of the check.
        AdManager.getInstance().preloadRewardedVideo(placementId);
        if (AdManager.getInstance().hasRewardedVideo(placementId)) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mediation.AdController.getInstance().showRewardedVideoOrFallback(placementId);
                }
            });
            // True means a show was scheduled on the handler, not that the ad has already
            // appeared, because the Runnable runs after this method returns.
            return true;
        }
        return false;
    }

    /**
     * 激励视频： 判断能否播放并回调给 JS；能则播放
     *
     * @param placementId 广告位ID
     */
    public static void showRewardedAdImmediateCallBack(Object mCurrentScene,String placementId) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        AdManager.getInstance().preloadRewardedVideo(placementId);
        boolean ret = AdManager.getInstance().hasRewardedVideo(placementId);
        // The result is sent to JS before any show is posted, so the script gets the answer in
        // both cases; when it is false nothing else happens.
        ExportJavaFunction.CallBackToJS(mCurrentScene,cipher_brawl.StringDecoder.decode(new byte[]{},""),ret);
        if (ret){
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mediation.AdController.getInstance().showRewardedVideoOrFallback(placementId);
                }
            });
        }
    }

    /**
     * 插屏广告： 检测插屏广告加载是否就绪
     */
    public static boolean hasInterstitialAd(String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        return AdManager.getInstance().hasInterstitialAd(placementId);
    }

    public static void hasInterstitialAdCallBack(Object obj ,String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Same synchronous check-then-callback pattern as hasRewardedVideoAdCallBack, applied to
        // interstitials.
        boolean ret = AdManager.getInstance().hasInterstitialAd(placementId);
        ExportJavaFunction.CallBackToJS(obj,cipher_brawl.StringDecoder.decode(new byte[]{},""),ret);
    }
    /**
     * 插屏广告： 展示
     * @param placementId
     */
    public static void showInterstitialAd(String placementId){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The show is queued without checking hasInterstitialAd first, so a script that needs a
        // guarantee should call the check itself.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitialAd(placementId);
            }
        });
    }

    /**
     * 横幅广告： 展示
     * @param position
     */
    public static void showBannerAd(int position){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // position is passed through unchanged; its meaning is decided inside AdManager.
                AdManager.getInstance().showBannerAd(position);
            }
        });
    }

    /**
     * 横幅广告： 隐藏
     */
    public static void dismissBannerAd(){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().hideBannerAd();
            }
        });
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     */
    public static void logEvent(String eventName) {
        // Forwards with immediately set to false.
        logEvent(eventName, false);
    }

    /**
     *  打点： 普通事件上报打点
     * @param eventName
     * @param immediately
     */
    public static void logEvent(String eventName, boolean immediately) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"") + eventName + cipher_brawl.StringDecoder.decode(new byte[]{},"") + immediately);
        // An event whose name equals the decoded constant is dropped here and never reaches
        // EventLogger.
        if (cipher_brawl.StringDecoder.decode(new byte[]{},"").equals(eventName)){
            return;
        }
        // Reported as a value event with a fixed count of 1 per call.
        EventLogger.logEventValue(eventName,1,immediately);
    }

    /**
     * 打点： 状态事件上报打点
     * @param eventName
     * @param eventStatus
     */
    public static void logEventStatus(String eventName,String eventStatus) {
        logEventStatus(eventName,eventStatus, false);
    }

    /**
     * 打点： 状态事件上报打点
     * @param eventName
     * @param eventStatus
     * @param immediately
     */
    public static void logEventStatus(String eventName,String eventStatus, boolean immediately) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"") + eventName + cipher_brawl.StringDecoder.decode(new byte[]{},"") + eventStatus + cipher_brawl.StringDecoder.decode(new byte[]{},"") + immediately);
        // Same name guard as logEvent, so a matching event name is dropped before reaching
        // EventLogger.
        if (cipher_brawl.StringDecoder.decode(new byte[]{},"").equals(eventName)){
            return;
        }
        // The status string is forwarded unchanged along with the name.
        EventLogger.logEvent(eventName,eventStatus,immediately);
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     * @param params
     */
    public static void logEventNormal(String eventName, String params) {
        logEventNormal(eventName,params,false);
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     * @param params
     * @param immediately
     */
    public static void logEventNormal(String eventName, String params, boolean immediately) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"") + eventName +  cipher_brawl.StringDecoder.decode(new byte[]{},"") + immediately);
        // TextUtils.isEmpty is true for both null and the empty string, so either one logs an
        // error and nothing is reported; the Map overload has no such check.
        if (TextUtils.isEmpty(params)){
            Log.e(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
            return;
        }
        // Any exception from logJsonString is caught and printed, so a bad payload never
        // propagates back to the script caller.
        try {
            EventLogger.logJsonString(eventName,params, immediately);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     * @param params
     */
    public static void logEventNormal(String eventName, Map<String, Object> params) {
        logEventNormal(eventName,params, false);
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     * @param params
     * @param immediately
     */
    public static void logEventNormal(String eventName, Map<String, Object> params, boolean immediately) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},"") + eventName + cipher_brawl.StringDecoder.decode(new byte[]{},"") + immediately);
        // The map goes to EventLogger without a null or empty check, unlike the String overload.
        EventLogger.logMap(eventName, params, immediately);
    }

    public static void setLogDebug(boolean isDebug) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},"") + isDebug);
        LogUtil.setIsDebug(isDebug);
    }

    public static void reportError(String log) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The error text is passed unchanged to AnalyticsAgent.reportError on the caller's thread.
        AnalyticsAgent.reportError(log);
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     */
    public static void onEvent(final String eventName) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Posted to the handler; AppState.getContext() is evaluated inside run, so the context is
        // the one current when the task executes, not when onEvent was called.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventReporter.onEvent(AppState.getContext(), eventName);
            }
        });
    }

    /**
     * 打点： 事件上报打点
     * @param eventName
     * @param value
     */
    public static void onEvent(final String eventName, final String value) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventReporter.onEvent(AppState.getContext(), eventName, value);
            }
        });
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     * @param paramsStr
     */
    public static void onEventMap(final String eventName, String paramsStr) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Parsing happens on the caller's thread; when parseJsonStrToMap returns null nothing is
        // posted and the event is dropped without an error log.
        final Map<String, String> params = AppHelper.parseJsonStrToMap(paramsStr);
        if (params != null) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventReporter.onEvent(AppState.getContext(), eventName, params);
                }
            });
        }
    }

    /**
     * 打点： 普通事件上报打点
     * @param eventName
     * @param paramsStr
     */
    public static void onEventMap(final String eventName, final Map<String, String> paramsStr) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // A null map drops the event; an empty map is still reported.
        if (paramsStr != null) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventReporter.onEvent(AppState.getContext(), eventName, paramsStr);
                }
            });
        }
    }

    /**
     * @param eventName 事件名
     * @param paramsStr json 参数
     * @param trigger 数值
     */
    public static void onEventValue(final String eventName, final String paramsStr, final int trigger) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Unlike onEventMap, a null parse result is replaced with an empty map, so for example an
        // unparsable paramsStr still reports eventName with trigger and no parameters.
        Map<String, String> params = AppHelper.parseJsonStrToMap(paramsStr);
        if (params == null) {
            params = new HashMap<String, String>();
        }
        onEventValue(eventName, params, trigger);
    }

    /**
     * @param eventName 事件名
     * @param params    参数
     * @param trigger 数值
     */
    public static void onEventValue(final String eventName, final Map<String, String> params, final int trigger) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The String overload never passes null here, so this guard only drops calls that supply a
        // null map directly.
        if (params != null) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventReporter.onEventValue(AppState.getContext(), eventName, params, trigger);
                }
            });
        }
    }

    public static void gameLog(String json) {
        // Writes the raw string at verbose level only; nothing is reported to any analytics
        // service.
        Log.v(TAG, json);
    }

    /**
     * 支付： 判断支付服务是否就绪
     */
    public static boolean isBillingInitSuccess() {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Asked synchronously and logged before it is returned to the script.
        boolean result = SdkFacade.getInstance().isBillingInitSuccess();
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},"")+result);
        return result;
    }

    /**
     * 支付： 判断支付服务是否就绪，结果回调给 JS
     * @param mCurrentScene
     */
    public static void isBillingInitSuccessCallBack(Object mCurrentScene) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Same synchronous check as isBillingInitSuccess, delivered through CallBackToJS instead
        // of a return value and without the result log.
        boolean result = SdkFacade.getInstance().isBillingInitSuccess();
        ExportJavaFunction.CallBackToJS(mCurrentScene,cipher_brawl.StringDecoder.decode(new byte[]{},""),result);
    }

    /**
     * 支付： 拉起支付界面
     * @param productid
     */
    public static void launchBillingFlow(String productid) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},"")+productid);
        // Does not check isBillingInitSuccess first; readiness handling is left to SdkFacade.
        SdkFacade.getInstance().launchBillingFlow(productid);
    }

    /**
     * 支付： 消耗掉 支付的记录
     * @param orderId
     */
    public static void consumeBillingIapPurchase(String orderId) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},"")+orderId);
        // orderId is forwarded unchanged on the caller's thread.
        SdkFacade.getInstance().consumeBillingIapPurchase(orderId);
    }

    /**
     * 通用功能： 判断网络是否连接
     */
    public static boolean isNetworkAvailable(){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The context is read at call time and the check runs synchronously.
        return NetUtils.isNetworkAvailable(AppState.getContext());
    }

    /**
     * 通用功能： 判断网络是否连接，结果回调给 JS
     * @param mCurrentScene
     */
    public static void isNetworkAvailableCallBack(Object mCurrentScene){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        boolean result =  NetUtils.isNetworkAvailable(AppState.getContext());
        ExportJavaFunction.CallBackToJS(mCurrentScene,cipher_brawl.StringDecoder.decode(new byte[]{},""),result);
    }

    /**
     * 通用功能： 获取地区、语言
     */
    public static String countryLanguageCode(){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Reads the locale from the resources configuration, while countryCode uses
        // Locale.getDefault(), so the two can differ when the app's configuration locale differs
        // from the default.
        String ret = AppState.getContext().getResources().getConfiguration().locale.toString();
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"") + ret);
        // An empty locale string skips normalization and is returned as is.
        if (!TextUtils.isEmpty(ret)){
            // One decoded substring is first replaced by another, and the result is then split on
            // a decoded separator.
            ret = ret.replace(cipher_brawl.StringDecoder.decode(new byte[]{},""),cipher_brawl.StringDecoder.decode(new byte[]{},""));
            String[] retArr = ret.split(cipher_brawl.StringDecoder.decode(new byte[]{},""));
            // 多于两段时只保留前两段
            if (retArr.length > 2) {
                ret = retArr[0] + cipher_brawl.StringDecoder.decode(new byte[]{},"") + retArr[1];
            }
        }
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"") + ret);
        return ret;
    }

    /**
     * 通用功能： 获取地区、语言，结果回调给 JS
     * @param mCurrentScene
     */
    public static void countryLanguageCodeCallBack(Object mCurrentScene){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Reuses countryLanguageCode, so the callback receives the same normalized value as the
        // direct call.
        String result =  countryLanguageCode();
        ExportJavaFunction.CallBackToJS(mCurrentScene,cipher_brawl.StringDecoder.decode(new byte[]{},""),result);
    }

    /**
     * 通用功能： 获取国家
     */
    public static String countryCode(){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Locale.getCountry returns an empty string when the default locale has no country, and
        // that empty value is returned unchanged.
        String ret = Locale.getDefault().getCountry();
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"") + ret);
        return ret;
    }


    /**
     * 通用功能： 获取国家，结果回调给 JS
     * @param mCurrentScene
     */
    public static void countryCodeCallback(Object mCurrentScene){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        String result =  countryCode();
        ExportJavaFunction.CallBackToJS(mCurrentScene,cipher_brawl.StringDecoder.decode(new byte[]{},""),result);
    }

    /**
     * 通用功能： 获取 用户的ISOCode
     */
    public static String ipCountryCode(){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        String ret = SdkFacade.getInstance().getIpCountryCode();
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"") + ret);
        return ret;
    }

    /**
     * 通用功能： 获取 用户的ISOCode，结果回调给 JS
     * @param mCurrentScene
     */
    public static void ipCountryCodeCallBack(Object mCurrentScene){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Calls SdkFacade directly instead of ipCountryCode, so the result is not logged before
        // the callback.
        String ret = SdkFacade.getInstance().getIpCountryCode();
        ExportJavaFunction.CallBackToJS(mCurrentScene,cipher_brawl.StringDecoder.decode(new byte[]{},""),ret);
    }

    /**
     * 通用功能： 获取当前时间戳
     */
    public static double serverTimeMillis() {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The millisecond count is widened to double, which stays exact for any value up to 2^53,
        // a range that covers millisecond timestamps.
        return SdkFacade.getInstance().getServerTimeMillis();
    }

    /**
     * 通用功能： 获取当前时间戳
     */
    public static long serverTimeMillisLong() {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Same value as serverTimeMillis without widening, for callers that need the integer type.
        return SdkFacade.getInstance().getServerTimeMillis();
    }
    /**
     * 通用功能： 获取当前时间戳，结果回调给 JS
     * @param mCurrentScene
     */
    public static void serverTimeMillisCallBack(Object mCurrentScene) {
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        long ret = SdkFacade.getInstance().getServerTimeMillis();
        // The long value is handed to CallBackToJS as is.
        ExportJavaFunction.CallBackToJS(mCurrentScene,cipher_brawl.StringDecoder.decode(new byte[]{},""),ret);
    }

    /**
     * 通用功能： 调试模式
     */
    public static void showMediationDebugger(){
        Log.v(TAG,cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Any exception while opening the debugger, including one from the activity lookup, is
        // printed and swallowed.
        try {
            AdPlatform.showMediationDebugger(SdkState.getInstance().getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void vibrateOneShot(final int milliseconds, final int intensity) {
        // Both arguments are captured and passed unchanged to VibratorUtil when the task runs on
        // the handler.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorUtil.vibrate(AppState.getContext(), milliseconds, intensity);
            }
        });
    }

    public static void vibrateWaveform(final String milliseconds, final int intensity) {
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorUtil.vibrateJson(AppState.getContext(), milliseconds, -1);
            }
        });
    }

    public static void vibrateCancel() {
        // Because it is posted like the vibrate calls, a cancel runs after any vibrate tasks
        // already queued on the same handler, not before them.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorUtil.cancelVibrate(AppState.getContext());
            }
        });
    }

    public static void pMaxGetConfig(String extArr) {
       Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Starts empty, so it is reported empty when parsing fails before the first element is
        // added.
        List<Integer> extList = new ArrayList<>();
        // Any failure, such as malformed JSON, a missing key or an element that is not an Integer,
        // ends the loop, but elements already added are kept; for example [3, 5, "x"] reports [3,
        // 5], and a fractional or long-sized number fails the cast in the same way.
        try {
            JSONObject jsonObject = new JSONObject(extArr);
            JSONArray jsonArray = jsonObject.getJSONArray(cipher_brawl.StringDecoder.decode(new byte[]{87,89,8,2,58,81,80,69},""));
            for (int i = 0;i < jsonArray.length();i++){
                extList.add((Integer) jsonArray.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Outside the try, so reportLevels is called on every invocation, even when parsing fails.
        SdkFacade.getInstance().reportLevels(extList);
    }

    public static void pMaxCreate(int type,String adId,String orientation) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        try {
            // Exceptions from pMaxCreate are printed and swallowed, so the script caller never
            // sees them.
            SdkFacade.getInstance().pMaxCreate(type,adId,orientation);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void stuffCreate(int type,String adId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        try {
            // type and adId go to SdkFacade.reportTag, and any exception is printed and swallowed.
            SdkFacade.getInstance().reportTag(type,adId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void syncOrders() {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Runs synchronously with no exception handling, so a failure inside SdkFacade propagates
        // to the caller.
        SdkFacade.getInstance().syncOrders();
    }

    public static void orderHistory(String jsonResult) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // The JSON string is forwarded unparsed; SdkFacade interprets it.
        SdkFacade.getInstance().orderHistory(jsonResult);
    }

    public static void updateOrderState(String jsonResult) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        // Forwarded unparsed on the caller's thread, like orderHistory.
        SdkFacade.getInstance().updateOrderState(jsonResult);
    }

    public static void openAppInPlay(final String packageName) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},""));
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String realPackageName = packageName;
                // A null or empty packageName falls back to this app's own package name.
                if (TextUtils.isEmpty(realPackageName)) {
                    realPackageName = AppInfo.getPackageName(AppState.getContext());
                }
                // The activity and the store extras are read when the task runs, not when
                // openAppInPlay was called.
                AppHelper.startTargetApp(SdkState.getInstance().getActivity(), realPackageName, SdkFacade.getInstance().getPlayStoreExtra());
            }
        });
    }
    public static void openWebPage(final String url) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+url);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The URL is not validated here; it goes straight to AppHelper.openUrl with the
                // activity current at run time.
                AppHelper.openUrl(SdkState.getInstance().getActivity(), url);
            }
        });
    }
    public static boolean checkAppInstalled(String packageName) {
        // Synchronous check against the context current at call time.
        return AppHelper.checkAppInstalled(AppState.getContext(), packageName);
    }

    public static boolean getEnableFunc(String key) {
        // Remote-config reads such as this one and the three below run synchronously and return
        // whatever SdkFacade holds when they are called.
        return SdkFacade.getInstance().getEnableFunc(key);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        // The default is passed through to SdkFacade, which decides when to return it.
        return SdkFacade.getInstance().getBooleanValue(key, defaultValue);
    }

    public static float getNumberValue(String key, float defaultValue) {
        return SdkFacade.getInstance().getNumberValue(key, defaultValue);
    }

    public static String getStringValue(String key, String defaultValue) {
        return SdkFacade.getInstance().getStringValue(key, defaultValue);
    }
    public static void adFlyShowIconAd(final String placementId, final int width, final int height, final int left,
                                       final int top, final boolean isTransparent) {
        // The geometry and transparency flag are captured and passed unchanged when the task runs
        // on the handler.
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().adFlyShowIconAd(placementId, width, height, left, top, isTransparent);
            }
        });
    }

    public static void adFlyHideIconAd(final String placementId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().adFlyHideIconAd(placementId);
            }
        });
    }

    public static void okSpinLoadIconAd(final String placementId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().okSpinLoadIconAd(placementId);
            }
        });
    }

    public static boolean okSpinIsIconReady(String placementId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        // Checked synchronously, logged, then returned, so the script gets the value directly.
        boolean result = AdManager.getInstance().okSpinIsIconReady(placementId);
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+result);
        return result;
    }

    /**
     * Same posted pattern as the other icon-ad calls, without a transparency flag.
     */
    public static void okSpinShowIconAd(final String placementId, final int width, final int height, final int left,
                                        final int top) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().okSpinShowIconAd(placementId, width, height, left, top);
            }
        });
    }

    public static void okSpinHideIconAd(final String placementId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().okSpinHideIconAd(placementId);
            }
        });
    }

    public static boolean okSpinIsInteractiveReady(String placementId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        // Synchronous readiness check, returned without logging the result.
        return AdManager.getInstance().okSpinIsInteractiveReady(placementId);
    }

    public static void okSpinOpenInteractive(final String placementId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // No readiness check before opening; pair it with okSpinIsInteractiveReady if the
                // script needs one.
                AdManager.getInstance().okSpinOpenInteractive(placementId);
            }
        });
    }
    public static void flatAdsShowIconAd(final String placementId, final int width, final int height, final int left,
                                       final int top) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The geometry is captured and passed unchanged to AdManager when the posted task
                // runs.
                AdManager.getInstance().flatAdsShowIconAd(placementId, width, height, left, top);
            }
        });
    }

    public static void flatAdsHideIconAd(final String placementId) {
        Log.v(TAG, cipher_brawl.StringDecoder.decode(new byte[]{},"")+placementId);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().flatAdsHideIconAd(placementId);
            }
        });
    }

    /**
     * Unlike most ad calls here it is not posted: cb is registered with AdPlatform for this
     * placement and pMaxAdId pair on the caller's thread.
     */
    public static void bindAdCallback(String placementId,String pMaxAdId,Object cb){
        AdPlatform.setAdCallback(placementId,pMaxAdId,cb);
    }

}
