/*
 * Runs billing flows against a GameServer on localhost while the Play Billing library reports
 * BILLING_UNAVAILABLE. Before each test, the bridge dispatcher's delegate is replaced by one that
 * queues every message meant for the game, a Cocos activity is started, and the server's first
 * three requests are drained. Each test therefore reads only the requests it causes. Purchases are
 * handed straight to the billing manager's listener, and the server's verdicts are pushed back as
 * user data.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import connection.GameServer;
import fentania.BillingBridge;
import okio.Buffer;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import privefen.BaseBridgeCallback;
import privefen.BridgeDispatcher;
import velriTro.BillingHelper;

/**
 * Billing from the start, on the served Play Billing library (no Play Store here: it answers
 * BILLING_UNAVAILABLE) and a test game server on 127.0.0.1 that verifies purchases.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * A Play purchase JSON with purchaseState 0 and a purchase token. It is used as the purchase's
     * original JSON, and the server side reads back its productId and orderId.
     */
    static final String ORDER = "{\"orderId\":\"GPA.1\",\"packageName\":\"app.game\",\"productId\":\"gems_100\","
            + "\"purchaseTime\":1500000000000,\"purchaseState\":0,\"purchaseToken\":\"tok-1\"}";

    // the server logs the user in with the config's billing section (one product, one subscription),
    // answers each request, and pushes its verdicts as the user's data
    final GameServer game = new GameServer("{\"code\":0,\"data\":{\"uid\":7,\"settings\":{\"billingKey\":\"\"},"
            + "\"config\":{\"version\":\"1\",\"billingConfig\":{\"inventory\":{\"products\":[{\"sku\":\"gems_100\"}],"
            + "\"subscriptions\":[{\"sku\":\"vip_month\"}]}}}}}", request -> "{}");
    /**
     * Filled by the delegate installed before each test. A poll with a timeout reads the next
     * message for the game, and a null result means nothing was sent.
     */
    final BlockingQueue<String> toGame = new LinkedBlockingQueue<>();
    Activity activity;

    @Before
    public void openTheGameConnectAndLogIn() throws Exception {
        BridgeDispatcher.getInstance().setDelegate(new BaseBridgeCallback() {
            @Override
            protected boolean send(String category, String message) {
                // The category is ignored, so every message lands in one queue; returning add's
                // result reports the message as delivered.
                return toGame.add(message);
            }
        });
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        game.start(1);
        // Each poll discards one request in the order the start sends them. The 20 second limit
        // stops a missing request from hanging the test.
        game.received.poll(20, TimeUnit.SECONDS); // the login
        game.received.poll(20, TimeUnit.SECONDS); // the timed items' request
        game.received.poll(20, TimeUnit.SECONDS); // the clock's request
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    /** The user's data as the server pushes it (route hidden: ""), with the orders it holds. */
    void pushUserData(String purchases) {
        // Two leading bytes followed by the UTF-8 JSON body are built in an Okio buffer and sent
        // on the server's socket as one frame.
        game.socket.send(new Buffer().writeByte(3).writeByte(0).writeUtf8("{\"purchases\":" + purchases + "}").readByteString());
    }

    /** A purchase handed in as Play would hand it to the program's own billing client listener. */
    static void playHandsIn(int code, Purchase purchase) throws Exception {
        // The listener sits in BillingHelper's private field billing, so reflection opens the
        // field so that its onPurchasesUpdated can be called directly.
        Field field = BillingHelper.class.getDeclaredField("billing");
        field.setAccessible(true);
        ((billing.BillingManager) field.get(BillingHelper.getInstance())).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(code).build(),
                purchase == null ? null : Collections.singletonList(purchase));
    }

    @Test
    public void withoutAPlayStoreBillingIsNotReadyAndTheCatalogHasNoPrices() throws Exception {
        // Billing is not ready because the library answers BILLING_UNAVAILABLE when no store is
        // present.
        assertFalse(BillingManager.getInstance().isBillingInitSuccess());
        // the config's catalog reached billing once the connection was up
        assertTrue(BillingBridge.isSubscription("vip_month"));
        assertFalse(BillingBridge.isSubscription("gems_100"));
        // The store supplied no product details, so the price reads as an empty string.
        assertEquals("", BillingBridge.getPrice("gems_100"));
        // Nothing is sent to the game within 200 ms.
        assertNull(toGame.poll(200, TimeUnit.MILLISECONDS));
        // so no purchase sheet opens for a product
        BillingBridge.launchBillingFlow("gems_100");
        // Launching the purchase flow starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPurchaseIsVerifiedByTheServerReachesTheGameAndOnceConsumedIsNotDeliveredAgain() throws Exception {
        // OK with one purchase whose signature is sig-1, as Play would report a completed buy.
        playHandsIn(BillingClient.BillingResponseCode.OK, new Purchase(ORDER, "sig-1"));
        // the purchase data and its signature go to the server for verification
        JSONObject data = new JSONObject((String) game.received.poll(20, TimeUnit.SECONDS)).getJSONObject("data");
        assertEquals(ORDER, data.getString("purchaseData"));
        // The signature travels under the endpoint key.
        assertEquals("sig-1", data.getString("endpoint"));
        assertEquals("app.game", data.getString("packageName"));
        // the server accepts it: the user's data now holds the order, and the game gets it
        JSONObject verified = new JSONObject(data.getString("purchaseData"));
        // The verdict is built from the sent purchase's own productId and orderId, so the pushed
        // order matches what was verified.
        pushUserData("[{\"id\":\"" + verified.getString("productId") + "\",\"orderId\":\"" + verified.getString("orderId") + "\"}]");
        // Each user-data push gives the game two messages: the order list first, then the
        // subscription list.
        assertEquals("[{\"id\":\"gems_100\",\"orderId\":\"GPA.1\"}]", toGame.poll(20, TimeUnit.SECONDS));
        assertEquals("[]", toGame.poll(20, TimeUnit.SECONDS)); // no subscriptions

        // the game confirms the delivery: the server consumes the order and no longer lists it
        BillingManager.getInstance().consumeBillingIapPurchase("GPA.1");
        // The consume request names the order by its orderId GPA.1.
        JSONObject consumed = new JSONObject((String) game.received.poll(20, TimeUnit.SECONDS));
        assertEquals("GPA.1", consumed.getJSONObject("data").getString("orderId"));
        pushUserData("[]");
        // Once the server lists no orders, the game receives an empty order list.
        assertEquals("[]", toGame.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void aCancelledPurchaseOrOneWithNoProductIsNotSentToTheServer() throws Exception {
        playHandsIn(BillingClient.BillingResponseCode.USER_CANCELED, null);
        // A user cancel carries no purchase list and shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // a purchase that names no product is passed over
        playHandsIn(BillingClient.BillingResponseCode.OK, new Purchase(ORDER.replace("\"productId\":\"gems_100\",", ""), "sig-2"));
        // A 200 ms poll that finds nothing shows neither purchase reached the server.
        assertNull(game.received.poll(200, TimeUnit.MILLISECONDS));
    }
}
