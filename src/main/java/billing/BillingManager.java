/*
 * Runs in-app purchasing on two levels that share one class: a server-driven side and a wrapper
 * around the Play Billing client. On the server side, onCreate registers with BillingBridge and
 * the EventBus. A CONNECTED session state fetches the catalog, whose product ids are handed to
 * BillingBridge, and signed purchases coming back through onPurchaseSigned are posted to the
 * server by verifyPurchase. Order-status and placement replies arrive as RESPONSE events, and
 * delivered orders are checked against a file of consumed ids. The wrapper side caches SkuDetails,
 * completes purchases by consuming or acknowledging them, tracks owned purchases, checks RSA
 * signatures, and queues every client call through runWhenConnected.
 */
package billing;

import requests.ConsumeRequest;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import http.ApiClient;

import com.appsflyer.SubscriptionExpiry;
import com.appsflyer.ProductInfo;
import com.appsflyer.AppState;
import com.appsflyer.OrderInfo;
import com.appsflyer.AnalyticsAgent;
import allaVel.LogUtil;
import com.appsflyer.GsonProvider;

import crypto.StringCipher;

import renvolia.EventLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import event.EventBus;
import event.EventListener;
import event.EventType;

import reply.ServerReply;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import privefen.BridgeDispatcher;

import manager.UserInfoManager;

import fentania.DebugLog;
import privilor.AppHelper;

import fentania.BillingBridge;
import fentania.BillingCallback;
import fentania.BillingState;
import connection.ConnectionManager;
import manager.TimeTracker;

import android.content.Context;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import java.util.ArrayList;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingManager implements EventListener, BillingCallback, PurchasesUpdatedListener {

    /**
     * Server catalog set by applyCatalog; findPlacementId and onAllSkusLoaded read it and treat
     * null as "nothing loaded yet".
     */
    private responses.CatalogResponse.Catalog catalog;
    private final boolean debugMode = false;

    /**
     * Purchases sent to the server but not yet confirmed, keyed by the order id read from the
     * receipt JSON; a purchase is removed on a code-0 reply or an order-status 3.
     */
    private final Map<String, requests.PendingPurchase.PurchaseInfo> pendingPurchases = new HashMap<>();
    /**
     * Placements whose expireTime has not passed; trackPlacement adds to it and
     * removeExpiredPlacements prunes it.
     */
    private final List<model.PlacementList.PlacementEntry> pendingPlacements = new LinkedList<>();
    /**
     * Last placement seen for each productId; handleOrderJson looks an incoming order up here to
     * skip resending it.
     */
    private final Map<String, model.PlacementList.PlacementEntry> placementMap = new HashMap<>();

    private static BillingManager instance;
    private static String TAG = StringCipher.decrypt(new byte[]{}, "");

    /**
     * Creates the instance lazily through the no-arg constructor, so the shared instance has no
     * BillingClient, activity or PurchaseListener of its own.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init() {

    }

    /**
     * Must run before purchases can flow: it hands this object to BillingBridge as its callback
     * and subscribes to the three event types that onEvent handles.
     */
    public void onCreate(Activity activity) {
        BillingBridge.init(activity, this);
        EventBus.getInstance().subscribe(this, EventType.BILLING_READY);
        EventBus.getInstance().subscribe(this, EventType.RESPONSE);
        EventBus.getInstance().subscribe(this, EventType.STATE_CHANGED);
    }

    public boolean isBillingInitSuccess() {
        return BillingBridge.isBillingInitSuccess();
    }

    /**
     * Pending purchases live in a file while the activity is paused: onPause writes and clears the
     * map, and onResume merges the file back in.
     */
    public void onResume(Activity activity) {
        restorePendingPurchases();
    }

    public void onPause(Activity activity) {
        savePendingPurchases();
    }

    /**
     * Two-step purchase: the server must first accept a purchase request for the catalog entry,
     * and only a code-0 reply with data opens the store flow through BillingBridge.
     */
    public void launchBillingFlow(final String productId) {
        final boolean subscription = BillingBridge.isSubscription(productId);
        String path = StringCipher.decrypt(new byte[]{}, "");
        if (subscription) {
            path = StringCipher.decrypt(new byte[]{}, "");
        }

        // A product missing from the loaded catalog (or no catalog at all) yields -1, and no
        // request is sent.
        final long placement = findPlacementId(productId, subscription);
        if (placement < 0) {
            Log.e(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        requests.PurchaseRequest request = new requests.PurchaseRequest();
        // The request carries the catalog entry id found by findPlacementId, stored in its
        // expiresAt field.
        request.expiresAt = placement;

        ApiClient.getInstance().send(path, request, new callback.ResponseCallback() {
            @Override
            public void onResponse(ServerReply response) {
                // An empty reply body is ignored, so the store flow is never opened without a
                // server answer.
                if (!TextUtils.isEmpty(response.body)) {
                    model.ApiResponse rsp = GsonProvider.gson().fromJson(response.body, model.ApiResponse.class);
                    if (rsp.code != 0) {
                        Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                        return;
                    }

                    if (rsp.data == null) {
                        return;
                    }

                    BillingBridge.launchBillingFlow(productId);
                }
            }
        });
    }

    /**
     * Passes cache = true, so an id already in the consumed-ids file is not sent again.
     */
    public void consumeBillingIapPurchase(String purchaseToken) {
        consume(purchaseToken, true);
    }

    /**
     * Dispatches bus events; casts depend on the event type, so STATE_CHANGED data must be a
     * ConnectionManager.State and RESPONSE data a ServerReply.
     */
    @Override
    public void onEvent(EventType eventType, Object data) {
        switch (eventType) {
            case STATE_CHANGED:
                onSessionState((ConnectionManager.State) data);
                break;

            case TICK:
                removeExpiredPlacements();
                break;

            case RESPONSE:
                ServerReply rsp = (ServerReply) data;
                try {
                    String type = rsp.type;
                    // the response type is matched by its hash first, then by its value
                    int kind = -1;
                    int hashCode = type.hashCode();
                    if (hashCode != -1747266172) {
                        if (hashCode == 931331958
                                && type.equals(StringCipher.decrypt(new byte[]{}, ""))) {
                            kind = 1;
                        }
                    } else if (type.equals(StringCipher.decrypt(new byte[]{}, ""))) {
                        kind = 0;
                    }

                    // Kind 0 goes to order-status handling and kind 1 to placement handling; any
                    // other reply type stays at -1 and is dropped.
                    if (kind == 0) {
                        handleOrderStatus(rsp.body);
                    } else if (kind == 1) {
                        handlePlacements(rsp.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsAgent.reportError(StringCipher.decrypt(new byte[]{}, "") + e.getMessage());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onStatus(int responseCode) {

    }

    /**
     * Called once store prices are known; it turns catalog entries into ProductInfo records for
     * the bridge, one list for products and one for subscriptions.
     */
    @Override
    public void onAllSkusLoaded() {
        if (this.catalog == null) {
            return;
        }

        if (this.catalog.products != null) {
            List<ProductInfo> products = new LinkedList<>();
            for (responses.CatalogResponse.CatalogItem item : this.catalog.products) {
                String price = null;
                if (item.product != null) {
                    price = BillingBridge.getPrice(item.product.productId);
                }

                // Entries without a product or without a store price are left out, so the lists
                // sent hold only items the store can sell.
                if (TextUtils.isEmpty(price)) {
                    continue;
                }

                ProductInfo record = new ProductInfo();
                record.id = item.product.productId;
                // The store price string goes into alHN5yE_brawl and the currency into
                // cJyAWi5_brawl.
                record.alHN5yE_brawl = price;
                record.cJyAWi5_brawl = BillingBridge.getCurrency(item.product.productId);
                record.type = StringCipher.decrypt(new byte[]{}, "");

                products.add(record);
            }

            // Products go out through sendEvents, while subscriptions further down go out through
            // sendRecords.
            BridgeDispatcher.getInstance().sendEvents(products);
        }

        if (this.catalog.subscriptions != null) {
            List<ProductInfo> products = new LinkedList<>();
            for (responses.CatalogResponse.CatalogItem item : this.catalog.subscriptions) {
                String price = null;
                if (item.product != null) {
                    price = BillingBridge.getPrice(item.product.productId);
                }

                if (TextUtils.isEmpty(price)) {
                    continue;
                }

                ProductInfo record = new ProductInfo();
                record.id = item.product.productId;
                record.alHN5yE_brawl = price;
                record.cJyAWi5_brawl = BillingBridge.getCurrency(item.product.productId);
                record.type = StringCipher.decrypt(new byte[]{}, "");

                products.add(record);
            }

            BridgeDispatcher.getInstance().sendRecords(products);
        }
    }

    @Override
    public void onPurchaseJson(String body) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));

        try {
            handleOrderJson(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseSigned(String json, String sign) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        verifyPurchase(json, sign);
    }

    /**
     * Finds the catalog entry id for a store product id by a linear scan of the products or
     * subscriptions list. For example, with subscriptions [{id 7, productId "a"}, {id 9, productId
     * "b"}] and productId "b", it returns 9. An empty or missing list, or no match, gives -1.
     */
    private long findPlacementId(String productId, boolean subscription) {
        if (this.catalog == null) {
            return -1;
        }

        List<responses.CatalogResponse.CatalogItem> products = this.catalog.products;
        if (subscription) {
            products = this.catalog.subscriptions;
        }

        if (products == null || products.size() <= 0) {
            return -1;
        }

        for (int i=0; i<products.size(); i++) {
            responses.CatalogResponse.CatalogItem item = products.get(i);
            if (item.product != null && TextUtils.equals(item.product.productId, productId)) {
                return item.id;
            }
        }

        return -1;
    }

    /**
     * Tells the server an order id was consumed, keeping a local file of consumed ids so the same
     * order is neither consumed nor delivered twice.
     */
    private void consume(final String id, final boolean cache) {
        HashSet<String> ids = loadConsumedIds();
        // With cache false the recorded id is ignored and the request is sent again.
        if (cache && ids.contains(id)) {
            return;
        }

        long orderId = -1;
        try {
            // The id must parse as a long: "12345" gives 12345, while "abc" leaves -1 and a
            // negative number stays negative, and both of those stop here.
            orderId = Long.parseLong(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderId < 0) {
            Log.e(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        // The id is recorded before the request is sent, so it counts as consumed even if the
        // server call fails.
        ids.add(id);

        saveConsumedIds(ids);

        ConsumeRequest request = new ConsumeRequest();
        request.id = orderId;
        ApiClient.getInstance().send(StringCipher.decrypt(new byte[]{}, ""), request, new callback.ResponseCallback() {
            @Override
            public void onResponse(ServerReply response) {
                if (!TextUtils.isEmpty(response.body)) {
                    model.ApiResponse rsp = GsonProvider.gson().fromJson(response.body, model.ApiResponse.class);
                    if (rsp.code != 0) {
                        Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                    }
                }
            }
        });
    }

    /**
     * Reads the consumed ids from their file as a JSON string set; a missing file, null JSON or
     * any error gives an empty set.
     */
    private HashSet<String> loadConsumedIds() {
        try {
            final Type type = new TypeToken<Set<String>>() {}.getType();
            String body = AppHelper.loadFile(AppState.getContext(), StringCipher.decrypt(new byte[]{}, ""), true);
            HashSet<String> ids = GsonProvider.gson().fromJson(body, type);
            if (ids == null) {
                ids = new HashSet<>();
            }

            return ids;
        } catch (Exception e) {
        }

        return new HashSet<>();
    }

    /**
     * Write errors are swallowed, so a failed save leaves the previous file in place.
     */
    private void saveConsumedIds(HashSet<String> ids) {
        try {
            AppHelper.saveFile(AppState.getContext(), StringCipher.decrypt(new byte[]{}, ""), GsonProvider.gson().toJson(ids), true);
        } catch (Exception e) {
        }
    }

    /**
     * Only a CONNECTED state triggers a catalog fetch, so each reconnect loads the catalog again.
     */
    private void onSessionState(ConnectionManager.State state) {
        if (state == ConnectionManager.State.CONNECTED) {
            fetchProducts();
        }
    }

    /**
     * Asks the server for the catalog with two fixed SKU strings; a non-empty reply goes to
     * applyCatalog.
     */
    private void fetchProducts() {
        requests.ProductQuery query = new requests.ProductQuery();
        List<String> skus = new LinkedList<>();
        skus.add(StringCipher.decrypt(new byte[]{}, ""));
        skus.add(StringCipher.decrypt(new byte[]{}, ""));
        query.skus = skus;

        ApiClient.getInstance().send(StringCipher.decrypt(new byte[]{}, ""), query, new callback.ResponseCallback() {
            @Override
            public void onResponse(ServerReply response) {
                if (!TextUtils.isEmpty(response.body)) {
                    applyCatalog(response.body);
                }
            }
        });
    }

    /**
     * Stores the catalog, registers its product ids with BillingBridge, then refreshes store
     * purchases and resends pending purchases. A non-zero code or null data leaves the previous
     * catalog in place and skips both steps.
     */
    private void applyCatalog(String body) {
        responses.CatalogResponse rsp = GsonProvider.gson().fromJson(body, responses.CatalogResponse.class);
        if (rsp.code != 0) {
            Log.e(TAG, rsp.message);
            return;
        }

        if (rsp.data == null) {
            return;
        }

        this.catalog = rsp.data;

        List<responses.CatalogResponse.CatalogItem> products = rsp.data.products;
        List<responses.CatalogResponse.CatalogItem> subscriptions = rsp.data.subscriptions;

        // Each array keeps the catalog's indexes, so an entry without a product leaves a null slot
        // rather than shifting later ids.
        String[] productIds = null;
        String[] subscriptionIds = null;

        if (products != null && products.size() > 0) {
            productIds = new String[products.size()];

            for (int i=0; i<products.size(); i++) {
                if (products.get(i).product != null) {
                    productIds[i] = products.get(i).product.productId;
                }
            }
        }

        if (subscriptions != null && subscriptions.size() > 0) {
            subscriptionIds = new String[subscriptions.size()];

            for (int i=0; i<subscriptions.size(); i++) {
                if (subscriptions.get(i).product != null) {
                    subscriptionIds[i] = subscriptions.get(i).product.productId;
                }
            }
        }

        // The user id and the ids are only pushed when at least one list is non-empty; an empty
        // catalog still leads to the refresh and retry below.
        if (productIds != null || subscriptionIds != null) {
            BillingBridge.setUserId("" + UserInfoManager.getInstance().getUid());
            BillingBridge.setProductIds(productIds, subscriptionIds);
        }

        // Runs after the catalog is stored, so purchases reported by the refresh can find their
        // placement ids.
        BillingBridge.refreshPurchases();
        retryPendingPurchases();
    }

    /**
     * Sends a raw purchase receipt to the server wrapped as an envelope payload, unless a live
     * placement already covers it. If the receipt fails to parse, the placement check is skipped
     * and the receipt is still sent.
     */
    private void handleOrderJson(String body) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        DebugLog.v(TAG, StringCipher.decrypt(new byte[]{}, "") + body);

        try {
            JSONObject parsed = new JSONObject(body);
            String signature = parsed.getString(StringCipher.decrypt(new byte[]{}, ""));

            // The value read from the receipt is used as a placementMap key; an entry whose
            // expireTime is at or after server time is tracked again and nothing is sent.
            if (placementMap != null && !placementMap.isEmpty()) {
                model.PlacementList.PlacementEntry entry = placementMap.get(signature);
                if (entry != null && entry.expireTime >= TimeTracker.getInstance().getServerTime()) {
                    Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
                    trackPlacement(entry);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This event is logged before the send, and the one inside the callback is logged only on
        // a code-0 reply.
        EventLogger.logEventValue(StringCipher.decrypt(new byte[]{}, ""), 1, true);

        SubscriptionReceipt.Envelope envelope = new SubscriptionReceipt.Envelope();
        SubscriptionReceipt.Envelope.Payload payload = new SubscriptionReceipt.Envelope.Payload();
        payload.receipt = body;
        envelope.payload = payload;

        // send returns a boolean; the event inside this if is logged only when it returns true.
        if (ApiClient.getInstance().send(StringCipher.decrypt(new byte[]{}, ""), envelope, new callback.ResponseCallback() {
            @Override
            public void onResponse(ServerReply response) {
                if (!TextUtils.isEmpty(response.body)) {
                    fenviZa.BrawlModes rsp = GsonProvider.gson().fromJson(response.body, fenviZa.BrawlModes.class);
                    if (rsp.code != 0) {
                        Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                    } else {
                        EventLogger.logEventValue(StringCipher.decrypt(new byte[]{}, ""), 1, true);
                    }
                }
            }
        })) {
            EventLogger.logEventValue(StringCipher.decrypt(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Posts a signed purchase to the server and keeps it in pendingPurchases under its order id
     * until a code-0 reply removes it. A receipt without an order id is still sent but is not kept
     * for retry.
     */
    private void verifyPurchase(String json, String signature) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        EventLogger.logEventValue(StringCipher.decrypt(new byte[]{}, ""), 1, true);
        try {
            requests.PendingPurchase.PurchaseInfo pendingPurchase = new requests.PendingPurchase.PurchaseInfo();
            pendingPurchase.receipt = json;
            // The signature is kept in the productId field; retryPendingPurchases passes that
            // field back as the signature.
            pendingPurchase.productId = signature;
            pendingPurchase.packageName = AppState.getContext().getPackageName();
            String orderId = null;
            try {
                JSONObject parsed = new JSONObject(json);
                orderId = parsed.optString(StringCipher.decrypt(new byte[]{}, ""), "");
                parsed.optString(StringCipher.decrypt(new byte[]{}, ""), "");

                // An empty order id would make every such purchase share one key, so only
                // non-empty ids are stored.
                if (!TextUtils.isEmpty(orderId)) {
                    pendingPurchases.put(orderId, pendingPurchase);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            requests.PendingPurchase request = new requests.PendingPurchase();
            request.purchase = pendingPurchase;

            final String cachedOrderId = orderId;
            // The order id is copied into a final local so the callback can remove exactly the
            // entry stored above.
            if (ApiClient.getInstance().send(StringCipher.decrypt(new byte[]{}, ""), request, new callback.ResponseCallback() {
                @Override
                public void onResponse(ServerReply response) {
                    if (!TextUtils.isEmpty(response.body)) {
                        model.ApiResponse rsp = GsonProvider.gson().fromJson(response.body, model.ApiResponse.class);
                        if (rsp.code != 0) {
                            Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                        } else {
                            EventLogger.logEventValue(StringCipher.decrypt(new byte[]{}, ""), 1, true);
                            if (!TextUtils.isEmpty(cachedOrderId)) {
                                pendingPurchases.remove(cachedOrderId);
                            }
                        }
                    }
                }
            })) {
                EventLogger.logEventValue(StringCipher.decrypt(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on an order status: 1 hands the order to the bridge for delivery, 3 drops the matching
     * pending purchase, and any other status is only logged.
     */
    public void handleOrderStatus(String body) {
        model.OrderStatus status = GsonProvider.gson().fromJson(body, model.OrderStatus.class);
        if (status.status == 1) {
            Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));

            List<OrderInfo> orders = new LinkedList<>();

            HashSet<String> consumedOrders = loadConsumedIds();
            // An order whose id is already in the consumed-ids file is reported and not delivered
            // again.
            if (consumedOrders.contains("" + status.id)) {
                Log.v(TAG, StringCipher.decrypt(new byte[]{}, "") + status.id);
                AnalyticsAgent.reportError(StringCipher.decrypt(new byte[]{}, "") + status.id);
                return;
            }

            // The delivered record takes the store product id from the purchase and the server
            // order id as a string, for example id 42 becomes "42".
            OrderInfo order = new OrderInfo();
            order.id = status.purchase.productId;
            order.orderId = "" + status.id;
            orders.add(order);

            Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
            BridgeDispatcher.getInstance().onBatchReady(orders);
        } else if (status.status == 3) {
            Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
            try {
                // The receipt is turned back into JSON with Gson so the order id can be read with
                // org.json; any failure leaves pendingPurchases unchanged.
                String orderId = new JSONObject(GsonProvider.gson().toJson(status.purchase.purchase.receipt)).optString(StringCipher.decrypt(new byte[]{}, ""));
                if (pendingPurchases != null) {
                    pendingPurchases.remove(orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringCipher.decrypt(new byte[]{}, "") + status.status);
        }
    }

    /**
     * Records each placement from the server and sends the bridge one SubscriptionExpiry per
     * entry, expired ones included; a null body or list does nothing.
     */
    public void handlePlacements(String body) {
        model.PlacementList placements = GsonProvider.gson().fromJson(body, model.PlacementList.class);
        if (placements == null || placements.placements == null) {
            return;
        }

        List<SubscriptionExpiry> expires = new LinkedList<>();
        for (model.PlacementList.PlacementEntry placement : placements.placements) {
            SubscriptionExpiry expiry = new SubscriptionExpiry();
            expiry.id = placement.productId;
            expiry.expireTime = placement.expireTime;
            expires.add(expiry);

            // A later placement with the same productId replaces the earlier one in the map.
            placementMap.put(placement.productId, placement);
            trackPlacement(placement);
        }

        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        BridgeDispatcher.getInstance().sendItems(expires);
    }

    /**
     * Adds a placement to pendingPlacements only while its expireTime is at or after server time;
     * one whose expireTime equals server time still counts as live.
     */
    private void trackPlacement(model.PlacementList.PlacementEntry placement) {
        if (placement == null) {
            return;
        }

        synchronized (pendingPlacements) {
            if (placement.expireTime >= TimeTracker.getInstance().getServerTime()) {
                pendingPlacements.add(placement);
                LogUtil.d(TAG, StringCipher.decrypt(new byte[]{}, "") + placement.productId);
            } else {
                LogUtil.d(TAG, StringCipher.decrypt(new byte[]{}, "") + placement.productId);
            }
        }
    }

    /**
     * Drops every placement whose expireTime is before server time. If any was dropped, purchases
     * are refreshed so the store state can be read again.
     */
    private void removeExpiredPlacements() {
        try {
            if (pendingPlacements.size() <= 0) {
                return;
            }

            boolean changed = false;
            Iterator<model.PlacementList.PlacementEntry> iter = pendingPlacements.iterator();
            while (iter.hasNext()) {
                model.PlacementList.PlacementEntry entry = iter.next();
                if (entry.expireTime < TimeTracker.getInstance().getServerTime()) {
                    changed = true;
                    iter.remove();
                }
            }

            if (changed) {
                BillingBridge.refreshPurchases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends every pending purchase. Each entry is removed before verifyPurchase runs, and
     * verifyPurchase puts it back under its order id until the server confirms it.
     */
    private void retryPendingPurchases() {
        if (pendingPurchases == null || pendingPurchases.isEmpty()) {
            return;
        }

        // Iterates over a copy because verifyPurchase writes to pendingPurchases during the loop.
        HashMap<String, requests.PendingPurchase.PurchaseInfo> cache = new HashMap<>(pendingPurchases);
        Iterator<Map.Entry<String, requests.PendingPurchase.PurchaseInfo>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, requests.PendingPurchase.PurchaseInfo> item = iterator.next();
            pendingPurchases.remove(item.getKey());
            requests.PendingPurchase.PurchaseInfo purchase = item.getValue();
            Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
            verifyPurchase(purchase.receipt, purchase.productId);
            iterator.remove();
        }
    }

    /**
     * Merges the saved pending purchases into the map; entries already present under the same
     * order id are overwritten. A missing file or any parse error leaves the map as it is.
     */
    private void restorePendingPurchases() {
        try {
            String filename = StringCipher.decrypt(new byte[]{}, "");
            String body = AppHelper.loadFile(AppState.getContext(), filename, true);
            if (!TextUtils.isEmpty(body)) {
                Type mapType = new TypeToken<HashMap<String, requests.PendingPurchase.PurchaseInfo>>() {}.getType();
                HashMap<String, requests.PendingPurchase.PurchaseInfo> purchases = GsonProvider.gson().fromJson(body, mapType);
                if (purchases != null && !purchases.isEmpty()) {
                    pendingPurchases.putAll(purchases);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes the pending purchases as JSON and then clears the map, so the file is the only copy
     * until restorePendingPurchases runs.
     */
    private void savePendingPurchases() {
        try {
            if (pendingPurchases != null) {
                String body = GsonProvider.gson().toJson(pendingPurchases);
                if (!TextUtils.isEmpty(body)) {
                    String filename = StringCipher.decrypt(new byte[]{}, "");
                    AppHelper.saveFile(AppState.getContext(), filename, body, true);
                    // The map is cleared only after saveFile returns; if saving throws, the
                    // entries stay in memory.
                    pendingPurchases.clear();
                }
            }
        } catch (Exception e) {
        }
    }
    private static final String EXTRA_TEXT;
    /**
     * Value billingResponseCode holds before the first setup result, so isBillingOk is false until
     * then.
     */
    public static final int UNSET_RESPONSE_CODE = -1;
    private final Activity mActivity;
    private BillingClient billingClient;
    private final PurchaseListener listener;
    /**
     * Store product details keyed by SKU, filled by querySkuDetails; every read and write locks on
     * the map itself.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Purchases completed in this session, filled after consume or acknowledge and cleared when a
     * full purchase query result arrives.
     */
    private final Set<Purchase> ownedPurchases = new HashSet<>();
    /**
     * Set on a successful setup and cleared on disconnect; runWhenConnected reads it to decide
     * whether to reconnect first.
     */
    private boolean connected;
    private int billingResponseCode = UNSET_RESPONSE_CODE;
    /**
     * SKUs requested through querySkuDetails, split by type; isSubscription falls back to them
     * when no details are cached.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();
    /**
     * Created lazily; tokens are only ever added, so each token is consumed at most once per
     * instance.
     */
    private Set<String> pendingConsumeTokens;

    static {
        EXTRA_TEXT = Strings.Decoder.decode(new byte[]{}, "");
    }

    /**
     * Builds a client with pending purchases enabled and this object as purchase listener, then
     * connects; listener.onReady runs only if setup returns OK.
     */
    public BillingManager(Activity activity, PurchaseListener listener) {
        DebugLog.d(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
        mActivity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        DebugLog.d(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (BillingManager.this.listener != null) {
                    BillingManager.this.listener.onReady();
                }
                Log.d(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Leaves the activity, listener and client unset; the Play Billing methods below need the
     * other constructor.
     */
    public BillingManager() {
        mActivity = null;
        listener = null;
    }

    /**
     * True only after the last setup finished with OK.
     */
    public boolean isBillingOk() {
        return billingResponseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Like the other lookups below, it returns a neutral value ("" here) when no details are
     * cached for the SKU yet.
     */
    public String getPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {
                    return details.getPrice();
                }
            }
        }
        return "";
    }

    public String getOriginalPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {

                    return details.getOriginalPrice();
                }
            }
        }
        return "";
    }

    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return skuDetailsMap.get(sku);
            }
        }
        return null;
    }

    /**
     * Price in micros, so 4.99 comes back as 4990000; 0 means not loaded.
     */
    public long getPriceAmountMicros(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {
                    return details.getPriceAmountMicros();
                }
            }
        }
        return 0;
    }

    public String getPriceCurrencyCode(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {
                    return details.getPriceCurrencyCode();
                }
            }
        }
        return "";
    }

    /**
     * The listener always hears the raw response code first. Only OK with a list goes on to
     * handlePurchase; a user cancel shows a toast, and other codes are only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        listener.onPurchaseResponse(responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, ""));
            Toast.makeText(mActivity, Strings.Decoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
        }
    }

    public boolean launchPurchase(String sku) {
        return launchPurchase(sku, "", "");
    }

    /**
     * Returns false without opening anything when the SKU's details have not been queried yet.
     */
    public boolean launchPurchase(String sku, String accountId, String profileId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return launchBillingFlow(skuDetailsMap.get(sku), accountId, profileId);
            }
        }
        return false;
    }


    public boolean launchBillingFlow(SkuDetails skuDetails) {
        return launchBillingFlow(skuDetails, "", "");
    }


    /**
     * Refuses to launch unless the last setup result was OK; the return value says whether the
     * flow opened, not whether anything was bought.
     */
    public boolean launchBillingFlow(SkuDetails skuDetails, String accountId, String profileId) {
        if (!isBillingOk()) {
            return false;
        }

        Log.v(TAG, Strings.Decoder.decode(new byte[]{}, "") + accountId + Strings.Decoder.decode(new byte[]{}, "") + profileId);
        BillingFlowParams params;
        // Account and profile ids are attached only when both are non-empty; one alone is ignored.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(profileId)) {
            params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(accountId)
                    .setObfuscatedProfileId(profileId)
                    .build();
        } else {
            params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
        }

        int responseCode = billingClient.launchBillingFlow(mActivity, params).getResponseCode();
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * The connection is only ended and the client released when it is ready; otherwise the client
     * is kept.
     */
    public void destroy() {
        DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }


    /**
     * Records the SKUs under their type, then queries their details once connected. OK results go
     * into skuDetailsMap before the caller's listener runs, so the listener can read prices
     * through getPrice.
     */
    public void querySkuDetails(final String type, final List<String> skus, final SkuDetailsResponseListener listener) {
        // Any type other than the one compared here is filed as a subscription.
        if (TextUtils.equals(Strings.Decoder.decode(new byte[]{}, ""), type)) {
            inAppSkus.addAll(skus);
        } else {
            subscriptionSkus.addAll(skus);
        }
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus).setType(type);
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null) {
                                    synchronized (skuDetailsMap) {
                                        for (SkuDetails details : skuDetailsList) {
                                            DebugLog.d(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, "") + details);
                                            skuDetailsMap.put(details.getSku(), details);
                                        }
                                    }
                                }
                                // The caller's listener is called on every result, including
                                // failures and a null list.
                                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });
            }
        });
    }

    /**
     * Consumes a purchase token once connected and reports the result through
     * PurchaseListener.onConsumed; a token seen before returns at once, and the sku argument is
     * not used.
     */
    public void consumePurchase(final String token, String sku) {
        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else if (pendingConsumeTokens.contains(token)) {
            DebugLog.v(TAG, Strings.Decoder.decode(new byte[]{}, ""));
            return;
        }
        pendingConsumeTokens.add(token);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                listener.onConsumed(purchaseToken, billingResult.getResponseCode());
            }
        };

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(token);
                billingClient.consumeAsync(consumeParams.build(), consumeListener);
            }
        });
    }

    public interface ResponseCallback {
        void onResponse(int responseCode);
    }

    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    /**
     * Completes one purchase: only PURCHASED purchases go further, subscriptions are acknowledged
     * and everything else is consumed, then the purchase is recorded, passed to the listener and
     * tracked.
     */
    private void handlePurchase(Purchase purchase) {
        PurchaseEvent.Payload extensions = new PurchaseEvent.Payload();
        extensions.sessionToken = BillingState.sessionToken;
        extensions.sku = getSku(purchase);

        DebugLog.d(TAG, String.format(Strings.Decoder.decode(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));

        // Pending or unspecified purchases stop here and are neither acknowledged nor consumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // Consumed purchases can be bought again, so only items classed as subscriptions are
        // acknowledged instead.
        if (isSubscription(purchase)) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // The acknowledge callback records the purchase whatever result it
                            // carries, and tracks it only when an order id is present.
                            ownedPurchases.add(purchase);
                            listener.onPurchased(purchase);
                            DebugLog.v(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                            if (purchase != null && !TextUtils.isEmpty(purchase.getOrderId())) {
                                trackPurchase(purchase, Strings.Decoder.decode(new byte[]{}, ""));
                            }
                        }
                    });
        } else {
            final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // The consume path records and reports the purchase only when consumption
                    // returns OK.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ownedPurchases.add(purchase);
                        listener.onPurchased(purchase);
                        DebugLog.v(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, "") + purchase.getOriginalJson());

                        trackPurchase(purchase, Strings.Decoder.decode(new byte[]{}, ""));
                    }
                }
            });
        }

        DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, "") + purchase + Strings.Decoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
    }

    // the purchase's product: "" when it names none
    private static String getSku(Purchase purchase) {
        return purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
    }

    /**
     * Uses the cached details' type when present; otherwise falls back to the SKUs filed as
     * subscriptions or a fixed SKU prefix.
     */
    public boolean isSubscription(Purchase purchase) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(getSku(purchase))) {
                return TextUtils.equals(skuDetailsMap.get(getSku(purchase)).getType(),
                        Strings.Decoder.decode(new byte[]{}, ""));
            }
        }
        return subscriptionSkus.contains(getSku(purchase))
                || getSku(purchase).startsWith(Strings.Decoder.decode(new byte[]{}, ""));
    }

    /**
     * The same rule as isSubscription, applied to a SKU string.
     */
    public boolean isSubscriptionSku(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(),
                        Strings.Decoder.decode(new byte[]{}, ""));
            }
        }
        return subscriptionSkus.contains(sku)
                || sku.startsWith(Strings.Decoder.decode(new byte[]{}, ""));
    }

    /**
     * Rebuilds owned purchases from a full query: ownedPurchases is cleared and the list is
     * replayed through onPurchasesUpdated as an OK result, so each purchase passes through
     * handlePurchase again.
     */
    private void handlePurchasesResult(Purchase.PurchasesResult result) {
        if (billingClient == null
                || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, "") + result.getResponseCode() + Strings.Decoder.decode(new byte[]{}, ""));
        } else {
            DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, ""));
            ownedPurchases.clear();
            BillingResult.Builder builder = BillingResult.newBuilder();
            builder.setResponseCode(BillingClient.BillingResponseCode.OK);
            onPurchasesUpdated(builder.build(), result.getPurchasesList());
        }
    }

    /**
     * Asks the client whether a feature is supported; any non-OK code is logged and counts as
     * unsupported.
     */
    public boolean isSubscriptionSupported() {
        BillingResult result = billingClient
                .isFeatureSupported(Strings.Decoder.decode(new byte[]{}, ""));
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, "") + result.getResponseCode());
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * Queries in-app purchases and, where supported, subscriptions, and merges both into one list
     * before handlePurchasesResult.
     */
    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult inAppPurchaseResult = billingClient
                        .queryPurchases(Strings.Decoder.decode(new byte[]{}, ""));
                DebugLog.v(Strings.Decoder.decode(new byte[]{}, ""),
                        Strings.Decoder.decode(new byte[]{}, "")
                                + (System.currentTimeMillis() - time) + Strings.Decoder.decode(new byte[]{}, ""));


                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient
                            .queryPurchases(Strings.Decoder.decode(new byte[]{}, ""));

                    DebugLog.v(Strings.Decoder.decode(new byte[]{}, ""),
                            Strings.Decoder.decode(new byte[]{}, "")
                                    + (System.currentTimeMillis() - time) + Strings.Decoder.decode(new byte[]{}, ""));
                    DebugLog.v(Strings.Decoder.decode(new byte[]{}, ""),
                            Strings.Decoder.decode(new byte[]{}, "")
                                    + subscriptionResult.getResponseCode() + Strings.Decoder.decode(new byte[]{}, "")
                                    + subscriptionResult.getPurchasesList().size());


                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Subscriptions are appended into the in-app result's own list, so the
                        // merged result keeps the in-app response code.
                        inAppPurchaseResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        DebugLog.e(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
                    }
                } else {
                    if (inAppPurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        DebugLog.v(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
                    } else {
                        DebugLog.d(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, "") + inAppPurchaseResult.getResponseCode());
                    }
                }

                handlePurchasesResult(inAppPurchaseResult);
            }
        });
    }

    /**
     * Reads purchase history for one SKU type and feeds it through the same path as a live query;
     * a subscription-type request stops when subscriptions are unsupported.
     */
    public void queryPurchaseHistory(String skuType) {

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (skuType.equals(Strings.Decoder.decode(new byte[]{}, ""))) {
                    if (!isSubscriptionSupported()) {
                        return;
                    }
                }

                billingClient.queryPurchaseHistoryAsync(skuType,
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                                  List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                                try {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        List<Purchase> purchaseList = new ArrayList<>();
                                        for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                                            // Each history record is rebuilt as a Purchase from
                                            // its JSON and signature, so handlePurchasesResult can
                                            // process it like a current purchase.
                                            purchaseList.add(new Purchase(record.getOriginalJson(),
                                                    record.getSignature()));
                                        }
                                        Purchase.PurchasesResult pr = new Purchase.PurchasesResult(
                                                billingResult, purchaseList);
                                        DebugLog.d(Strings.Decoder.decode(new byte[]{}, ""),
                                                Strings.Decoder.decode(new byte[]{}, "")
                                                        + billingResult + Strings.Decoder.decode(new byte[]{}, "") + pr.getPurchasesList());
                                        handlePurchasesResult(pr);
                                    } else {
                                        Log.d(Strings.Decoder.decode(new byte[]{}, ""), String.format(Strings.Decoder.decode(new byte[]{}, ""),
                                                billingResult.getResponseCode(), billingResult.getDebugMessage()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Callbacks from the Play Billing side: the response code of each update, each completed
     * purchase, a successful connect from the constructor, and each consume result.
     */
    public interface PurchaseListener {

        void onPurchaseResponse(int responseCode);

        void onPurchased(Purchase purchase);

        void onReady();

        void onConsumed(String purchaseToken, int responseCode);

    }

    /**
     * Starts a client connection. onReady runs only on OK and inside the setup callback, before
     * billingResponseCode is written, so code in onReady still sees the previous value.
     */
    public void startConnection(final Runnable onReady) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.d(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, "") + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (onReady != null) {
                        onReady.run();
                    }
                }
                billingResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes; the next runWhenConnected call reconnects.
                connected = false;
            }
        });
    }

    /**
     * Runs the task at once when connected, otherwise after a new connection succeeds. If setup
     * fails, the task is never run.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Reports a completed purchase to the attribution and analytics agents; purchases whose SKU
     * has no cached details are not reported.
     */
    private void trackPurchase(Purchase purchase, String type) {
        if (purchase == null) {
            return;
        }

        SkuDetails skuDetails = getSkuDetails(getSku(purchase));

        if (skuDetails == null) {
            return;
        }

        String eventName = Strings.Decoder.decode(new byte[]{}, "");
        if (TextUtils.equals(type, Strings.Decoder.decode(new byte[]{}, ""))) {
            eventName = Strings.Decoder.decode(new byte[]{}, "");
        }

        // Converts micros to currency units, for example 4990000 gives 4.99.
        double revenue = skuDetails.getPriceAmountMicros() / 1000000.0;

        String currency = skuDetails.getPriceCurrencyCode();
        String orderId = purchase.getOrderId();
        try {
            // Each agent call has its own try, so a failure in one does not skip the other.
            com.appsflyer.AttributionSdk.logPurchase(eventName, revenue, currency, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AnalyticsAgent.onEvent(AppState.getContext(), eventName,
                    skuDetails.getPrice() + Strings.Decoder.decode(new byte[]{}, "")
                            + currency + Strings.Decoder.decode(new byte[]{}, "")
                            + skuDetails.getPriceAmountMicros());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when billing is up and the SKU's details are cached.
     */
    public boolean canPurchase(String sku) {
        return isBillingOk() && getSkuDetails(sku) != null;
    }

    public String getTitle(String sku) {
        SkuDetails details = getSkuDetails(sku);
        return details == null ? "" : details.getTitle();
    }

    /**
     * Looks only at purchases completed in this session or replayed by a query.
     */
    public boolean isSkuOwned(String sku) {
        return getOwnedPurchase(sku) != null;
    }

    // a subscription runs one period (ISO 8601, as P1M or P1W) from its purchase
    public long getExpireTime(String sku) {
        Purchase purchase = getOwnedPurchase(sku);
        SkuDetails details = getSkuDetails(sku);
        if (purchase == null || details == null || TextUtils.isEmpty(details.getSubscriptionPeriod())) {
            return 0;
        }
        // Maps the period letters Y, M, W and D to these fields by their position in "YMWD".
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR};
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(purchase.getPurchaseTime());
        // Each number-and-letter pair is added in turn; for example "P1Y2M" adds one YEAR then two
        // MONTH to the purchase time, and "P1W" adds seven days.
        Matcher period = Pattern.compile("(\\d+)([YMWD])").matcher(details.getSubscriptionPeriod());
        while (period.find()) {
            expiry.add(fields["YMWD".indexOf(period.group(2))], Integer.parseInt(period.group(1)));
        }
        return expiry.getTimeInMillis();
    }

    /**
     * Returns the first owned purchase whose SKU list contains the SKU, or null.
     */
    private Purchase getOwnedPurchase(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getSkus().contains(sku)) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * Valid means PURCHASED and signed with the key held in BillingState.billingKey.
     */
    public boolean isPurchaseValid(Purchase purchase) {
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), BillingState.billingKey);
    }

    // the purchase data's signature, checked with the app's public key (Base64 X.509)
    public boolean verifyPurchase(String signedData, String signature, String key) {
        // A malformed key or signature, or any other failure, returns false rather than throwing.
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
