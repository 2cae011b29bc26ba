/*
 * A single facade for app lifecycle, config, reporting and billing calls. Most methods ask
 * isPrimaryMode on each call and pass the call to one of two sets of back ends (manager/config
 * versus billing/manager). Some methods send both branches to the same target. Lifecycle callbacks
 * go out to the event bus, analytics, attribution, ads and billing. Startup step methods build
 * JSON events through reportEvent, using the time since start from AppState, and log them with
 * EventLogger. The order-related methods hand the game's JSON results straight to
 * billing.BillingManager.
 */
package quaronix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppState;
import com.appsflyer.StorageKeys;
import com.appsflyer.AnalyticsAgent;
import com.appsflyer.AdPlatform;

import renvolia.EventLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import event.EventBus;
import event.EventType;
import manager.TimeTracker;
import privefen.SdkState;
import service_brawl.StatsReporter;
import store.UserDataManager;
import util.SharedPrefsUtil;
import utils.NetUtils;

import fentania.BillingBridge;

/**
 * Callers reach the one instance through getInstance; the private constructor blocks any other.
 */
public class SdkFacade {

    /**
     * Created eagerly during class initialization, so getInstance needs no locking and never
     * returns null.
     */
    private static final SdkFacade instance = new SdkFacade();
    private long startTime = System.currentTimeMillis();
    private int stepCount = 0;

    public static SdkFacade getInstance() {
        return instance;
    }
    private SdkFacade() {
    }

    private boolean isForeground() {
        return AppState.isFirstLaunch();
    }

    /**
     * Builds one JSON record per call and logs it. For example, duration -1 or 150000 leaves the
     * duration field out, while 5000 adds it. A false isForeground is left out rather than written
     * as false.
     */
    private void reportEvent(String eventName,
                           long duration,
                           boolean isForeground) {
        // A failure in put or in the logger is printed and swallowed, so that event is lost and
        // the caller goes on.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(strings_brawl.StringDecoder.decode(new byte[]{}, ""), eventName);
            // only durations between 0 and two minutes are recorded
            if (duration > 0 && duration < 120 * 1000) {
                jsonObject.put(strings_brawl.StringDecoder.decode(new byte[]{}, ""), duration);
            }
            if (isForeground) {
                jsonObject.put(strings_brawl.StringDecoder.decode(new byte[]{}, ""), isForeground);
            }
            //record event
            EventLogger.logJson(strings_brawl.StringDecoder.decode(new byte[]{}, ""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Init work is done by AppInitializer, whatever the mode.
     */
    public void init(Application app) {
        app_brawl.AppInitializer.getInstance().init(app);
    }

    // selects which implementation handles the calls below
    public boolean isPrimaryMode() {
        return com.appsflyer.AppFlags.isPrimaryMode();
    }

    /**
     * Only the billing manager of the current mode gets onCreate.
     */
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (isPrimaryMode()) {
            manager.BillingManager.getInstance().onCreate(activity);
        } else {
            billing.BillingManager.getInstance().onCreate(activity);
        }
    }

    /**
     * Both branches dispatch ACTIVITY_RESUMED first and then call the same analytics, attribution
     * and ad hooks. Only the primary branch also calls BillingBridge.onResume, and each branch
     * resumes its own BillingManager last.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        if (isPrimaryMode()) {
            EventBus.getInstance().dispatch(EventType.ACTIVITY_RESUMED, null);
            AnalyticsAgent.onResume(activity);
            com.appsflyer.AttributionSdk.onResume();
            BillingBridge.onResume(activity);
            AdPlatform.onResume(activity);
            manager.BillingManager.getInstance().onResume(activity);
        } else {
            EventBus.getInstance().dispatch(EventType.ACTIVITY_RESUMED, null);
            AnalyticsAgent.onResume(activity);
            com.appsflyer.AttributionSdk.onResume();
            AdPlatform.onResume(activity);
            billing.BillingManager.getInstance().onResume(activity);
        }
    }

    /**
     * Pause mirrors resume, except that neither branch calls BillingBridge here.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        if (isPrimaryMode()) {
            EventBus.getInstance().dispatch(EventType.ACTIVITY_PAUSED, null);
            AnalyticsAgent.onPause(activity);
            com.appsflyer.AttributionSdk.onPause();
            AdPlatform.onPause(activity);
            manager.BillingManager.getInstance().onPause(activity);
        } else {
            EventBus.getInstance().dispatch(EventType.ACTIVITY_PAUSED, null);
            AnalyticsAgent.onPause(activity);
            com.appsflyer.AttributionSdk.onPause();
            AdPlatform.onPause(activity);
            billing.BillingManager.getInstance().onPause(activity);
        }
    }

    /**
     * Both branches call BillingBridge.onDestroy, so the mode makes no difference.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isPrimaryMode()) {
            BillingBridge.onDestroy(activity);
        }else {
            BillingBridge.onDestroy(activity);
        }
    }


    /**
     * The primary mode uses the one-argument init. The other mode passes a decoded second
     * argument.
     */
    public void initEventLogger(Application app) {
        if (isPrimaryMode()) {
            EventLogger.init(app);
        } else {
            EventLogger.init(app, strings_brawl.StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * The event payload is the network state read at call time, the same in both modes.
     */
    public void onNetworkChanged() {
        if (isPrimaryMode()) {
            EventBus.getInstance().dispatch(EventType.NETWORK_CHANGED, NetUtils.isNetworkAvailable(AppState.getContext()));
        } else {
            EventBus.getInstance().dispatch(EventType.NETWORK_CHANGED, NetUtils.isNetworkAvailable(AppState.getContext()));
        }
    }

    public void loadConfig() {
        if (isPrimaryMode()) {
            config_brawl.ConfigLoader.getInstance().load();
        } else {
            config_brawl.ConfigLoader.getInstance().load();
        }
    }

    /**
     * Both branches ask the same ConfigLoader, so the loaded state, version, rate and name below
     * do not depend on the mode.
     */
    public boolean isConfigLoaded() {
        if (isPrimaryMode()) {
            return config_brawl.ConfigLoader.getInstance().isLoaded();
        } else {
            return config_brawl.ConfigLoader.getInstance().isLoaded();
        }
    }

    public String getConfigVersion() {
        if (isPrimaryMode()) {
            return config_brawl.ConfigLoader.getInstance().getConfigVersion();
        } else {
            return config_brawl.ConfigLoader.getInstance().getConfigVersion();
        }
    }

    public float getSampleRate() {
        if (isPrimaryMode()) {
            return config_brawl.ConfigLoader.getInstance().getSampleRate();
        }else {
            return config_brawl.ConfigLoader.getInstance().getSampleRate();
        }
    }

    /**
     * The value returned is the rating from the mode's ConfigManager: the config package in
     * primary mode, the manager package otherwise.
     */
    public float getThreshold() {
        if (isPrimaryMode()) {
            return config.ConfigManager.getInstance().getRating();
        } else {
            return manager.ConfigManager.getInstance().getRating();
        }
    }

    public String getConfigName() {
        if (isPrimaryMode()) {
            return config_brawl.ConfigInfo.getInstance().getName();
        } else {
            return config_brawl.ConfigInfo.getInstance().getName();
        }
    }

    /**
     * Milliseconds since start, from AppState. The step reports below use the same value.
     */
    public long getSessionTime() {
        if (isPrimaryMode()) {
            return AppState.getTimeSinceStart();
        } else {
            return AppState.getTimeSinceStart();
        }
    }

    public void reportLevels(List<Integer> levels) {
        if (isPrimaryMode()) {
            StatsReporter.getInstance().reportLevels(levels);
        } else {
            StatsReporter.getInstance().reportLevels(levels);
        }
    }

    /**
     * keyStr is always put in the map. valueStr goes in only when it is neither null nor empty, so
     * a missing value gives a one-entry map. The map then goes through reportDimensions with
     * maxTimes.
     */
    public void pMaxCreate(int maxTimes, String keyStr, String valueStr) {

        if (isPrimaryMode()) {
            Map<String, String> dimension = new HashMap<>();
            dimension.put(strings_brawl.StringDecoder.decode(new byte[]{}, ""), keyStr);
            if (!TextUtils.isEmpty(valueStr)) {
                dimension.put(strings_brawl.StringDecoder.decode(new byte[]{}, ""), valueStr);
            }
            reportDimensions(maxTimes, dimension);
        } else {
            Map<String, String> dimension = new HashMap<>();
            dimension.put(strings_brawl.StringDecoder.decode(new byte[]{}, ""), keyStr);
            if (!TextUtils.isEmpty(valueStr)) {
                dimension.put(strings_brawl.StringDecoder.decode(new byte[]{}, ""), valueStr);
            }
            reportDimensions(maxTimes, dimension);
        }
    }

    /**
     * The remaining report methods pass their arguments unchanged to StatsReporter in both modes.
     */
    public void reportTag(int poolSize, String crashWrapperTag) {
        if (isPrimaryMode()) {
            StatsReporter.getInstance().reportTag(poolSize, crashWrapperTag);
        } else {
            StatsReporter.getInstance().reportTag(poolSize, crashWrapperTag);
        }
    }

    public void reportDimensions(int maxTimes, Map<String, String> dimension) {
        if (isPrimaryMode()) {
            StatsReporter.getInstance().reportDimensions(maxTimes, dimension);
        } else {
            StatsReporter.getInstance().reportDimensions(maxTimes, dimension);
        }
    }

    public void flushReports() {
        if (isPrimaryMode()) {
            StatsReporter.getInstance().flush();
        } else {
            StatsReporter.getInstance().flush();
        }
    }

    public void reportError(String errorInfo) {
        if (isPrimaryMode()) {
            StatsReporter.getInstance().reportError(errorInfo);
        } else {
            StatsReporter.getInstance().reportError(errorInfo);
        }
    }

    public void reportVersion(String version) {
        if (isPrimaryMode()) {
            StatsReporter.getInstance().reportVersion(version);
        } else {
            StatsReporter.getInstance().reportVersion(version);
        }
    }

    /**
     * isForeground is read once, so both launch events carry the same flag. Passing -1 keeps the
     * duration field out of both.
     */
    public void reportLaunchStart() {
        boolean isForeground = isForeground();
        reportEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""), -1, isForeground);
        reportEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""), -1, isForeground);
    }

    /**
     * Each step event carries the elapsed time since start. reportEvent drops it once it reaches
     * two minutes.
     */
    public void reportInitStep() {
        long duration = AppState.getTimeSinceStart();
        reportEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""), duration, isForeground());
    }

    public void reportLoadStep() {
        long duration = AppState.getTimeSinceStart();
        reportEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""), duration, isForeground());
    }

    public void reportConnectStep() {
        long duration = AppState.getTimeSinceStart();
        reportEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""), duration, isForeground());
    }

    /**
     * Besides logging, this is the only step that updates stepCount.
     */
    public void reportRetryStep() {
        stepCount ++;
        long duration = AppState.getTimeSinceStart();
        reportEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""), duration, isForeground());
    }

    public void reportReadyStep() {
        long duration = AppState.getTimeSinceStart();
        reportEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""), duration, isForeground());
    }

    /**
     * Push tracking goes to PushTracker without a mode check.
     */
    public void trackPush(String pushKit, boolean isPush, String eventName, String params) {
        PushTracker.getInstance().track(pushKit ,isPush, eventName, params);
    }

    public void prepare() {

    }

    public void cleanup(){

    }

    public void launchFeature() {
        if (isPrimaryMode()) {
            feature.ConfigManager.getInstance().refresh();
        } else {
            feature.ConfigManager.getInstance().refresh();
        }
    }

    /**
     * Feature switches and typed values come from the mode's ConfigManager. The default argument
     * is passed through for that manager to use.
     */
    public boolean getEnableFunc(String funcName) {
        if (isPrimaryMode()) {
            return config.ConfigManager.getInstance().getEnableFunc(funcName);
        } else {
            return manager.ConfigManager.getInstance().getEnableFunc(funcName);
        }
    }

    public boolean getBooleanValue(String funcName, boolean defaultValue) {
        if (isPrimaryMode()) {
            return config.ConfigManager.getInstance().getBooleanValue(funcName, defaultValue);
        } else {
            return manager.ConfigManager.getInstance().getBooleanValue(funcName, defaultValue);
        }
    }

    public float getNumberValue(String funcName, float defaultValue) {
        if (isPrimaryMode()) {
            return config.ConfigManager.getInstance().getNumberValue(funcName, defaultValue);
        } else {
            return manager.ConfigManager.getInstance().getNumberValue(funcName, defaultValue);
        }
    }

    public String getStringValue(String funcName, String defaultValue) {
        if (isPrimaryMode()) {
            return config.ConfigManager.getInstance().getStringValue(funcName, defaultValue);
        } else {
            return manager.ConfigManager.getInstance().getStringValue(funcName, defaultValue);
        }
    }
    /**
     * The answer comes from the billing manager of the current mode, so it tells nothing about the
     * other mode's manager.
     */
    public boolean isBillingInitSuccess(){
        if (isPrimaryMode()) {
            return manager.BillingManager.getInstance().isBillingInitSuccess();
        } else {
            return billing.BillingManager.getInstance().isBillingInitSuccess();
        }
    }
    /**
     * In primary mode the purchase flow starts in BillingBridge, while consuming a purchase goes
     * to manager.BillingManager. In the other mode both go to billing.BillingManager.
     */
    public void launchBillingFlow(String productId) {
        if (isPrimaryMode()) {
            BillingBridge.launchBillingFlow(productId);
        } else {
            billing.BillingManager.getInstance().launchBillingFlow(productId);
        }
    }
    public void consumeBillingIapPurchase(String purchaseToken){
        if (isPrimaryMode()) {
            manager.BillingManager.getInstance().consumeBillingIapPurchase(purchaseToken);
        } else {
            billing.BillingManager.getInstance().consumeBillingIapPurchase(purchaseToken);
        }
    }
    public String getConfigLabel() {
        if (isPrimaryMode()) {
            return config_brawl.ConfigInfo.getInstance().getLabel();
        } else {
            return config_brawl.ConfigInfo.getInstance().getLabel();
        }
    }

    // the user's orders and subscriptions go to the game again (manager.BillingManager)
    public void syncOrders() {
        // Posts the userData field as read at call time. If it changes later, this event does not
        // pick that up.
        EventBus.getInstance().post(EventType.USER_DATA_UPDATED, UserDataManager.getInstance().userData);
    }

    // the game's server answers about orders, handed on by the game to the billing manager that reads them
    public void orderHistory(String jsonResult) {
        billing.BillingManager.getInstance().handlePlacements(jsonResult);
    }

    /**
     * The game's JSON result goes to billing.BillingManager whatever the mode, as orderHistory
     * does.
     */
    public void updateOrderState(String jsonResult) {
        billing.BillingManager.getInstance().handleOrderStatus(jsonResult);
    }

    // the country of the player's address, as the app saved it
    public String getIpCountryCode() {
        // Reads the saved value under ipCountryKey, with the third argument as the fallback given
        // to SharedPrefsUtil.
        return SharedPrefsUtil.getByKey(AppState.getContext(), StorageKeys.ipCountryKey, "");
    }

    /**
     * Server time comes from TimeTracker, not from the device clock.
     */
    public long getServerTimeMillis() {
        return TimeTracker.getInstance().getServerTime();
    }

    // the channel the game gave at init, passed on to the store page
    public String getPlayStoreExtra() {
        // The field is read on each call, so callers see the latest value stored in SdkState.
        return SdkState.getInstance().adChannelCode;
    }

}
