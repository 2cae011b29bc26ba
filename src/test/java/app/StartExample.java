/*
 * Runs the whole start as a printed walkthrough with no assertions: the manifest-hosted app, the
 * launched game activity, and the device and connection facts. It then makes every bridge call a
 * game script would make, in session order. After each call, play drains the main looper and
 * prints only the new log lines under the tags of interest, so each call's output shows the
 * callbacks, script evaluations and analytics it caused. Rewarded ads are configured partway
 * through, after the first availability query has answered without a unit. The vibrator is
 * registered just before the vibrate call so the bridge's service lookup finds it.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.appsflyer.AppState;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import privefen.JSBridge;

/**
 * The README's start: Robolectric hosts the app from its manifest, the game activity opens,
 * and the game's part is played as its scripts would play it: each call to the bridge, then what
 * came back (ExportJavaFunction callbacks, the Cocos scripts it evaluates, the analytics and
 * attribution events). Run it with {@code mvn -q test -Dtest=StartExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Only log lines with these tags are echoed; other entries are skipped but still move the
     * cursor past them.
     */
    private static final List<String> TAGS = List.of("ExportJavaFunction", "Cocos2dxJavascriptJavaBridge",
            "FirebaseAnalytics", "Attribution", "AppLovinSdk");
    /**
     * Index of the first log entry not yet examined. It only grows, so each play prints only what
     * appeared since the previous one.
     */
    private int seen;

    /** Prints the game's call and what came back since the last one. */
    private void play(String call, Object result) {
        // Idling first lets work that the call posted to the main looper run, so its log lines
        // exist before they are scanned.
        ShadowLooper.idleMainLooper();
        System.out.println("game: " + call + (result == null ? "" : " -> " + result));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // ShadowLog keeps every entry since the test began, so the loop resumes at seen instead of
        // rescanning. For example, with 12 entries and seen at 9, only entries 9 to 11 are
        // checked, and seen ends at 12.
        for (; seen < logs.size(); seen++) {
            if (TAGS.contains(logs.get(seen).tag)) {
                System.out.println("    " + logs.get(seen).tag + ": " + logs.get(seen).msg);
            }
        }
    }

    @Test
    public void play() {
        App app = (App) RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " for " + app.getPackageName()
                + ": new day " + AppState.getIsNewDay() + ", first launch " + AppState.isFirstLaunch());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        // seen starts at zero, so this first play also prints everything the activity's creation
        // logged.
        play("opened " + game.getLocalClassName(), null);
        System.out.println("device: app " + allaVel.AppInfo.getVerName(app) + " (" + allaVel.AppInfo.getVerCode(app)
                + "), Android " + allaVel.AppInfo.getSystemVersion() + ", language " + allaVel.AppInfo.getLanguage());
        System.out.println("realtime connection " + connection.ConnectionManager.getInstance().getState()
                + " (the session's hosts are hidden), server time " + manager.TimeTracker.getInstance().getServerTime());
        System.out.println("(the names of events and callbacks are hidden strings: \"\")");

        JSBridge.init("US", 1, "organic");
        // Advancing 10 ms of main-looper time, not just running pending work, also lets tasks
        // delayed within that window run before the output is printed.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        play("init(\"US\", 1, \"organic\") (started, first launch)", null);
        JSBridge.onLoginSuccess("{\"uid\":42}", "100");
        play("onLoginSuccess(profile, coins)", null);

        JSBridge.logEvent("tutorial_done");
        play("logEvent(\"tutorial_done\")", null);
        JSBridge.logEventStatus("stage_3", "won");
        play("logEventStatus(\"stage_3\", \"won\")", null);
        JSBridge.onEventMap("level_up", "{\"level\":\"3\"}");
        play("onEventMap(\"level_up\", {level: 3})", null);
        JSBridge.onEventValue("score", "{\"mode\":\"pvp\"}", 120);
        play("onEventValue(\"score\", {mode: pvp}, 120)", null);
        JSBridge.pMaxCreate(2, "reward_1", "portrait");
        play("pMaxCreate(2, \"reward_1\", \"portrait\")", null);

        // The value getters return directly, so their results are passed to play and printed after
        // the call text.
        play("getBooleanValue(\"sound\", true)", JSBridge.getBooleanValue("sound", true));
        play("getNumberValue(\"speed\", 1)", JSBridge.getNumberValue("speed", 1f));
        play("getStringValue(\"title\", \"Brawl\")", JSBridge.getStringValue("title", "Brawl"));

        // The same scene object is passed to every callback-style call below.
        Object scene = "scene";
        // Asked before any rewarded unit is configured, so the printed answer reflects a placement
        // with nothing loaded.
        play("hasRewardedVideoAd(\"level\")", JSBridge.hasRewardedVideoAd("level"));
        // the ad units are hidden (""): as a config would, the example gives the rewarded ads one
        ads.AdManager.getInstance().setupRewardedAds("{\"\":[{\"\":\"3\"}]}");
        ads.RewardedVideoManager.getInstance().updateAdUnitId("rewarded-unit");
        // Draining the looper here lets the rewarded load finish before the binding and the
        // availability callback look at the placement.
        ShadowLooper.idleMainLooper();
        // bindAdCallback ties the placement to a pmax id and the scene before the query and the
        // show use that placement.
        JSBridge.bindAdCallback("level", "pmax-1", scene);
        JSBridge.hasRewardedVideoAdCallBack(scene, "level");
        play("bindAdCallback(\"level\", \"pmax-1\", scene), hasRewardedVideoAdCallBack(scene, \"level\")", null);
        JSBridge.showRewardedVideoAd("level");
        play("showRewardedVideoAd(\"level\") (opened, rewarded, closed)", null);
        play("hasInterstitialAd(\"level\")", JSBridge.hasInterstitialAd("level"));
        JSBridge.showMediationDebugger();
        play("showMediationDebugger()", null);

        // The billing calls run without a store connection, and the walkthrough only prints what
        // they log.
        JSBridge.isBillingInitSuccessCallBack(scene);
        play("isBillingInitSuccessCallBack(scene) (no Play Store here: unpaid)", null);
        JSBridge.launchBillingFlow("coins_100");
        play("launchBillingFlow(\"coins_100\")", null);
        JSBridge.syncOrders();
        play("syncOrders() (no user data from the server yet)", null);
        // The order update is a JSON object holding a status, an order id and the purchase's
        // product id.
        JSBridge.updateOrderState("{\"status\":1,\"id\":5,\"purchase\":{\"productId\":\"gems\"}}");
        play("updateOrderState({status: 1, id: 5, purchase: gems})", null);
        // The history payload lists its entries under placements, each with a product id and an
        // expiry time in milliseconds.
        JSBridge.orderHistory("{\"placements\":[{\"productId\":\"vip\",\"expireTime\":4102444800000}]}");
        play("orderHistory({placements: [vip until 2100]})", null);

        JSBridge.isNetworkAvailableCallBack(scene);
        play("isNetworkAvailableCallBack(scene)", null);
        JSBridge.countryLanguageCodeCallBack(scene);
        play("countryLanguageCodeCallBack(scene)", null);
        JSBridge.countryCodeCallback(scene);
        play("countryCodeCallback(scene)", null);
        JSBridge.ipCountryCodeCallBack(scene);
        play("ipCountryCodeCallBack(scene) (saved under a hidden key, which the login's uid shares)", null);
        JSBridge.serverTimeMillisCallBack(scene);
        play("serverTimeMillisCallBack(scene)", null);
        // The app's own package is used, so the check is made against a package that is surely
        // installed.
        play("checkAppInstalled(\"" + app.getPackageName() + "\")", JSBridge.checkAppInstalled(app.getPackageName()));

        // the vibrator is asked for under a hidden name (""): the host answers it with the device's
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", vibrator);
        // The shadow records the 300 ms duration, which is printed below; the second argument is
        // not checked by this walkthrough.
        JSBridge.vibrateOneShot(300, 128);
        play("vibrateOneShot(300, 128)", null);
        System.out.println("    vibrator: " + shadowOf(vibrator).getMilliseconds() + " ms");
        JSBridge.openAppInPlay("");
        JSBridge.openWebPage("https://example.test/news");
        play("openAppInPlay(\"\"), openWebPage(\"https://example.test/news\")", null);
        // getNextStartedActivity removes and returns the first intent started from the game, or
        // null if none was started.
        System.out.println("    opened over the game: " + shadowOf(game).getNextStartedActivity() + " (no store app here)");
    }
}
