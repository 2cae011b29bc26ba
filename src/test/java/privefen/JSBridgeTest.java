/*
 * Calls JSBridge's static entry points the way the game's scripts do and reads the results from
 * Robolectric's log and shadows. The areas covered are events, config lookups, device and locale
 * callbacks, opened pages, vibration, a rewarded ad and billing. Answers for a scene object appear
 * under the ExportJavaFunction tag and messages to the scripts under Cocos2dxJavascriptJavaBridge.
 * openGame brings up the game, runs init, idles the looper and then clears the log, so each test's
 * assertions see only its own lines.
 */
package privefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.GameActivity;
import com.appsflyer.GsonProvider;
import model.ConfigResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

/** The game's scripts call the bridge; each call reaches its part and the answer comes back to the game. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    /**
     * Collects the message text logged under one tag, in order; LoginTest imports it for the same
     * purpose.
     */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The game opens and its scripts call init; what the start sends them is left out. */
    static void openGame() {
        Robolectric.buildActivity(GameActivity.class).setup();
        JSBridge.init("id");
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        // Clearing after the idle drops the messages init sent, which would otherwise come first
        // in every list asserted below.
        ShadowLog.clear();
    }

    @Test
    public void eventsReachTheEventLogTheAttributionAndTheAnalyticsAgent() {
        JSBridge.logEvent("win");
        JSBridge.logEventStatus("stage", "done");
        JSBridge.logEvent("");
        // logEventStatus logs only the stage name, and the empty event name adds no line.
        assertEquals(List.of("event win", "event stage"), logs("Attribution"));

        JSBridge.onEventMap("level_up", "{\"level\":\"3\"}");
        JSBridge.onEventValue("score", "{\"mode\":\"pvp\"}", 120);
        JSBridge.onEventMap("broken", "{level");
        // Idling lets work posted to the main thread log its lines.
        ShadowLooper.idleMainLooper();
        // The malformed map adds nothing, and the value call puts score=120 after the map's
        // entries.
        assertEquals(List.of("level_up level=3", "score mode=pvp score=120"), logs("FirebaseAnalytics"));

        JSBridge.setLogDebug(true);
        assertTrue(allaVel.LogUtil.getDebug());
    }

    @Test
    public void configLookUpsAnswerFromTheRemoteConfig() {
        // Before any config response arrives, the default comes back.
        assertEquals("none", JSBridge.getStringValue("title", "none"));
        config.ConfigManager.getInstance().handleResponse(GsonProvider.gson().fromJson(
                "{\"code\":0,\"data\":{\"version\":\"7\",\"config\":{\"extras\":{\"sound\":true,\"speed\":\"2.5\",\"title\":\"Hi\"}}}}",
                ConfigResponse.class));
        assertEquals("Hi", JSBridge.getStringValue("title", "none"));
        // The string "2.5" is parsed as the number 2.5.
        assertEquals(2.5f, JSBridge.getNumberValue("speed", 0f), 0f);
        assertTrue(JSBridge.getBooleanValue("sound", false));
        assertTrue(JSBridge.getEnableFunc("sound"));
        // A key set to true is enabled, and a key missing from extras is not.
        assertFalse(JSBridge.getEnableFunc("music"));
    }

    @Test
    public void deviceLocaleAndTimeComeBackToTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        manager.TimeTracker.getInstance().setServerTime(1_700_000_000_000L);
        Object scene = new Object();
        JSBridge.isNetworkAvailableCallBack(scene);
        JSBridge.countryCodeCallback(scene);
        JSBridge.countryLanguageCodeCallBack(scene);
        JSBridge.ipCountryCodeCallBack(scene);
        List<String> back = logs("ExportJavaFunction");
        // the callbacks' method names are hidden (""); a locale's parts are split by a hidden separator
        assertEquals(List.of("(true)", "(US)", "(en)", "()"), back);
        long time = JSBridge.serverTimeMillisLong();
        // The server time was set just before this call, so the answer must fall within the
        // following minute.
        assertTrue(time >= 1_700_000_000_000L && time < 1_700_000_060_000L);
        // serverTimeMillis gives the same instant as a double; the 1000 ms tolerance covers the
        // time between the two calls.
        assertEquals(time, JSBridge.serverTimeMillis(), 1_000d);
        // The test app's own package counts as installed.
        assertTrue(JSBridge.checkAppInstalled(app.getPackageName()));
        assertFalse(JSBridge.checkAppInstalled("com.example.absent"));
    }

    @Test
    public void pagesOpenOverTheGameAndTheDeviceVibrates() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        JSBridge.openAppInPlay("");
        JSBridge.openWebPage("https://example.test/news");
        ShadowLooper.idleMainLooper();
        // no store app here: only the web page opens
        assertEquals("https://example.test/news", shadowOf(game).getNextStartedActivity().getDataString());
        // The second poll is null, so the web page was the only activity started.
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        Application app = RuntimeEnvironment.getApplication();
        Vibrator device = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // the vibrator is asked for under a hidden name (""): the host answers it with the device's
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", device);
        ShadowVibrator vibrator = shadowOf(device);
        JSBridge.vibrateOneShot(300, 128);
        ShadowLooper.idleMainLooper();
        // A one-shot of 300 ms at amplitude 128 is recorded with its duration.
        assertEquals(300, vibrator.getMilliseconds());
        // The waveform's key is produced by StringDecoder and not written out in the test; the
        // timings array is put under that key.
        String key = codec.StringDecoder.decode(new byte[]{64, 88, 70, 66, 85, 66, 94}, "");
        JSBridge.vibrateWaveform(new JSONObject().put(key, new JSONArray("[0,100,50,200]")).toString(), 128);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new long[]{0, 100, 50, 200}, vibrator.getPattern());
        // A repeat index of -1 is Android's value for a waveform that plays once.
        assertEquals(-1, vibrator.getRepeat());
        JSBridge.vibrateCancel();
        ShadowLooper.idleMainLooper();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void aRewardedAdShowsAndItsEventsComeBackToTheGame() {
        openGame();
        // The config's waterfall gives the rewarded ads one entry.
        ads.AdManager.getInstance().setupRewardedAds("{\"\":[{\"\":\"3\"}]}"); // the config's waterfall: one ad
        ads.RewardedVideoManager.getInstance().updateAdUnitId("rewarded-unit");
        ShadowLooper.idleMainLooper();
        Object scene = new Object();
        JSBridge.bindAdCallback("level", "pmax-1", scene);
        // The ad is shown for the same placement the callback was bound to, so the reward answer
        // carries pmax-1.
        JSBridge.showRewardedAdImmediateCallBack(scene, "level");
        ShadowLooper.idleMainLooper();
        // ready, then the bound callback told of the reward
        assertEquals(List.of("(true)", "(pmax-1)"), logs("ExportJavaFunction"));
        // opened, rewarded, closed: the Cocos scripts carry the placement (the event names are hidden)
        assertEquals(List.of("level", "level", "level"), logs("Cocos2dxJavascriptJavaBridge"));

        JSBridge.showMediationDebugger();
        // One request for the debugger, logged once.
        assertEquals(List.of("mediation debugger"), logs("AppLovinSdk"));
    }

    @Test
    public void billingAnswersUnpaidAndOrdersReachTheGame() {
        openGame();
        Object scene = new Object();
        JSBridge.isBillingInitSuccessCallBack(scene);
        JSBridge.launchBillingFlow("coins");
        ShadowLooper.idleMainLooper();
        // The billing answer is false, and launchBillingFlow adds nothing to the answer log.
        assertEquals(List.of("(false)"), logs("ExportJavaFunction"));

        // the server pushes the user's data (its route is hidden: ""): the unconsumed order reaches the game,
        // and again when the game asks for its orders
        message.Message push = new message.Message();
        push.type = "";
        push.content = "{\"purchases\":[{\"id\":\"coins\",\"orderId\":\"o-1\"}]}";
        event.EventBus.getInstance().post(event.EventType.SERVER_MESSAGE, push);
        // syncOrders sends the unconsumed order and the empty subscription list again.
        JSBridge.syncOrders();
        // the game hands on its server's answers: an order's state, the subscriptions
        JSBridge.updateOrderState("{\"status\":1,\"id\":5,\"purchase\":{\"productId\":\"gems\"}}");
        JSBridge.orderHistory("{\"placements\":[{\"productId\":\"vip\",\"expireTime\":4102444800000}]}");
        String order = "[{\"id\":\"coins\",\"orderId\":\"o-1\"}]";
        // The expected order is: the push's order and its empty subscriptions, the same pair again
        // from syncOrders, the order from updateOrderState, and finally the subscription from
        // orderHistory with its expireTime unchanged.
        assertEquals(List.of(order, "[]", order, "[]", "[{\"id\":\"gems\",\"orderId\":\"5\"}]",
                "[{\"id\":\"vip\",\"expireTime\":4102444800000}]"), logs("Cocos2dxJavascriptJavaBridge"));
    }
}
