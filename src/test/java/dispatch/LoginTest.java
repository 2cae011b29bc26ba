/*
 * Checks that one login against a local test GameServer reaches every part that reads its reply:
 * JSBridge config lookups, the net-opt switch, the user store's token, the interstitial interval
 * and the ad SDK init. Each test calls logIn, which starts the server and then idles the main
 * looper so that work posted by the reply has run before any assertion. The @After stops the
 * server so the next test can start its own.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static privefen.JSBridgeTest.logs;

import java.util.List;

import ads.AdManager;
import ads.Game;
import connection.GameServer;
import elviBex.InterstitialAdManager;
import galnolix.NetOptHandler;
import privefen.JSBridge;
import reporting.UserStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The game's server logs the player in; the login's user and config reach the parts that read them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The canned login reply. uid 42 and token tok-42 feed the user store, config.extras answers
     * the JSBridge lookups, and flags drives net-opt. indexes gives the "level" placement an
     * interval of 45, and historyByDate is the ad section handed to the SDK init. The second
     * argument answers every other request with an empty object.
     */
    final GameServer game = new GameServer("{\"code\":0,\"data\":{\"uid\":42,\"token\":\"tok-42\","
            + "\"appInfo\":{\"appId\":\"app-1\"},\"config\":{\"version\":\"5\","
            + "\"extras\":{\"double_xp\":true,\"max_lives\":7,\"title\":\"Spring\"},"
            + "\"flags\":{\"finished\":true,\"enabled\":true},"
            + "\"indexes\":{\"placements\":[{\"name\":\"level\",\"interval\":45}]},"
            + "\"historyByDate\":{\"revenue\":[{\"name\":\"top\",\"total\":5,\"value\":1}]}}}}", request -> "{}");

    void logIn() throws Exception {
        game.start(1);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    @Test
    public void configLookUpsAnswerFromTheLoginsConfig() throws Exception {
        logIn();
        assertTrue(JSBridge.getBooleanValue("double_xp", false));
        // The 7 stored in extras comes back as a float instead of the default 3.
        assertEquals(7f, JSBridge.getNumberValue("max_lives", 3), 0f);
        assertEquals("Spring", JSBridge.getStringValue("title", "none"));
    }

    @Test
    public void theNetOptModuleIsToldTheLoggedInUser() throws Exception {
        // both switches as in a new process (an earlier test's login turned them on)
        NetOptHandler.getInstance().currentData = null;
        NetOptHandler.getInstance().lastFinished = false;
        feature.ConfigManager.getInstance().config = null;
        feature.ConfigManager.getInstance().previousEnabled = false;
        logIn();
        // both net-opt switches (the login config's and the remote config's) tell it
        List<String> netOpt = logs("NetOpt");
        // Exactly two lines, one per switch, and each begins with the uid 42 that the login
        // carried.
        assertEquals(2, netOpt.size());
        for (String line : netOpt) {
            assertTrue(line, line.startsWith("on for 42: "));
        }
    }

    @Test
    public void theUploaderIsHandedTheLoginsSession() throws Exception {
        logIn();
        // uid, token and server are all stored under the hidden key "": the token, stored last, stands
        assertEquals("tok-42", UserStore.getToken());
    }

    @Test
    public void anInterstitialInsideTheLoginsIntervalIsRefused() throws Exception {
        logIn();
        Game player = new Game();
        InterstitialAdManager.getInstance().setAdUnitIdAndReload("interstitial-unit");
        // Game.idle is called after each step so that the reload and each show are processed
        // before the next step begins.
        Game.idle();
        AdManager.getInstance().showInterstitialAd("level");
        Game.idle();
        // An ad is loaded again for "level" after the first show, yet the second show falls inside
        // the login's interval. The player's events therefore hold only one open and close pair.
        assertTrue(AdManager.getInstance().hasInterstitialAd("level"));
        AdManager.getInstance().showInterstitialAd("level");
        Game.idle();
        assertEquals(List.of("interstitial opened level", "interstitial closed level"), player.events);
    }

    @Test
    public void theAdSdksReceiveTheLoginsAdConfig() throws Exception {
        logIn();
        // once at the start, then with the login's ad section
        List<String> inits = logs("MediationMiscSdk");
        assertEquals(2, inits.size());
        // The second init's argument starts with the revenue list from historyByDate, which marks
        // it as the login's ad section and not the first init.
        assertTrue(inits.get(1), inits.get(1).startsWith("init {revenue=[{"));
    }
}
