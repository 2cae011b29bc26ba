/*
 * Connects the platform billing bridge with the realtime server connection to verify and
 * acknowledge in-app purchases. Billing callbacks (onPurchaseJson, onPurchaseSigned) become
 * VerifyOrderRequest or VerifyPurchaseRequest messages sent through RealtimeClient, while EventBus
 * events drive the rest. A CONNECTED state refreshes the SKU list and resends pending purchases, a
 * user-data update reconciles server purchases against a saved set of consumed order ids, and
 * server messages are routed by type to status, failure and expiry handlers. Pending purchase
 * requests live in a map keyed by order id that is written to a file on pause and merged back on
 * resume, and unexpired subscriptions are held in a list that expiry messages prune.
 */
package manager;

import renvolia.EventLogger;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import fentania.BillingBridge;
import fentania.BillingCallback;

import com.appsflyer.SubscriptionExpiry;
import com.appsflyer.ProductInfo;
import com.appsflyer.AppState;
import allaVel.LogUtil;
import com.appsflyer.GsonProvider;

import crypto.StringCipher;

import event.EventBus;
import event.EventListener;
import event.EventType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.reflect.TypeToken;

import message.Message;

import model.AppConfig;
import model.UserData;

import connection.ConnectionManager;
import connection.RealtimeClient;

import org.json.JSONException;
import org.json.JSONObject;

import privefen.BridgeDispatcher;

import requests.ConsumePurchaseRequest;
import requests.VerifyOrderRequest;
import requests.VerifyPurchaseRequest;

import response.ClanDetails;

import store.UserDataManager;

import privilor.AppHelper;

/**
 * Lazily created singleton that is registered in onCreate as both the EventBus listener and the
 * BillingBridge callback, so its state changes only through those callbacks and the lifecycle
 * methods below.
 */
public class BillingManager implements EventListener, BillingCallback {
    private static BillingManager instance;
    /**
     * Filled once by the static block from StringCipher output and used as the log tag for the log
     * calls in this class.
     */
    private static String TAG = "";
    /**
     * Verify requests that were sent but not yet settled, keyed by the order id parsed from the
     * purchase data; handleFailure removes entries, retryPending drains and resends them, and
     * savePending clears the map after writing it.
     */
    private Map<String, VerifyPurchaseRequest> pendingPurchases = new HashMap<>();
    static {
        String key = "";
        byte[] keys = new byte[]{};
        key = StringCipher.decrypt(keys, key);
        TAG = key;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Sends a consume request at most once per order id recorded in the consumed-orders file; the
     * id is recorded only after a successful send, so a failed send can be retried by a later
     * call.
     */
    public void consumeBillingIapPurchase(String orderId) {
        // check duplicate
        HashSet<String> consumedOrders = loadConsumedOrders();
        if (consumedOrders.contains(orderId)) {
            return;
        }

        ConsumePurchaseRequest command = new ConsumePurchaseRequest();
        command.data.orderId = orderId;
        // The boolean from sendMessage is the only signal used to decide whether the order counts
        // as consumed.
        boolean consumed = RealtimeClient.getInstance().sendMessage(command);

        //  save consumed order id
        if (consumed) {
            consumedOrders.add(orderId);
            saveConsumedOrders(consumedOrders);
        }
    }

    /**
     * Reads the consumed-order set from a file whose name comes from StringCipher; a missing file,
     * JSON that parses to null, or any exception all yield a new empty set, so callers never
     * receive null.
     */
    private HashSet<String> loadConsumedOrders() {
        try {
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            String json = AppHelper.loadFile(AppState.getContext(),
                    key1,true);
            Type type = new TypeToken<Set<String>>() {
            }.getType();
            HashSet<String> datas = (HashSet<String>) GsonProvider.gson().fromJson(json, type);
            if (datas == null) {
                datas = new HashSet<>();
            }

            return datas;
        } catch (Exception ex) {
            return new HashSet<>();
        }
    }

    /**
     * Writes the set as JSON to the same file loadConsumedOrders reads, replacing its earlier
     * contents; returns false when serializing or saving throws.
     */
    private boolean saveConsumedOrders(HashSet<String> datas) {
        boolean ret = true;
        try {
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            String json = GsonProvider.gson().toJson(datas);
            AppHelper.saveFile(AppState.getContext(),
                    key1, json, true);
        } catch (Exception ex) {
            ret = false;
        }

        return ret;
    }

    /**
     * Subscription purchases that touchPurchase found unexpired; pruneExpired drops those whose
     * expiry has passed and then asks the bridge to refresh.
     */
    private final List<UserData.Purchase> purchases = new LinkedList<>();
    /**
     * Last billing inventory taken from the profile by refreshInventory; onAllSkusLoaded sends
     * nothing while this is null.
     */
    public AppConfig.Inventory inventory;

    /**
     * Registers for exactly the three event types that onEvent handles; events arriving before
     * this call are not seen.
     */
    public void onCreate(Activity activity) {
        BillingBridge.init(activity, this);
        EventBus.getInstance().register(this, EventType.SERVER_MESSAGE);
        EventBus.getInstance().register(this, EventType.STATE_CHANGED);
        EventBus.getInstance().register(this, EventType.USER_DATA_UPDATED);
    }

    /**
     * Keeps an unexpired purchase at the end of the active list by removing and re-adding it, so
     * repeated touches leave one entry per equal purchase instead of duplicates; expired purchases
     * are only logged.
     */
    private void touchPurchase(UserData.Purchase purchase) {
        // The 1000l literal makes the multiplication long, so seconds convert to milliseconds
        // without int overflow; for example expireSeconds 5000 becomes 5000000 ms, which is
        // compared against the server time.
        if (purchase.expireSeconds * 1000l>= TimeTracker.getInstance().getServerTime()) {
            purchases.remove(purchase);
            purchases.add(purchase);
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            LogUtil.d(TAG, key1+ purchase.id);
        } else {
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            LogUtil.d(TAG,key1 + purchase.id);
        }
    }

    public void init() {
    }


    /**
     * Decides between asking the server to verify an order and simply tracking it. An empty or
     * missing purchase list, no purchase with the same id, or a matching purchase that has already
     * expired all lead to processOrderJson; a known unexpired purchase is only touched. Any JSON
     * error abandons the call after printing the stack trace.
     */
    @Override
    public void onPurchaseJson(String debugInfo) {
        byte[] keys1 = new byte[]{};
        String key1 = StringCipher.decrypt(keys1,"");
        Log.v( TAG,key1);
        try {
            JSONObject json = new JSONObject(debugInfo);
            byte[] keys = new byte[]{71, 68, 14, 5, 68, 81, 67, 127, 5};
            String key = StringCipher.decrypt(keys,"");
            // getString throws when the id field is absent, so such JSON ends in the catch block
            // below without any request being sent.
            String purchaseId = json.getString(key);
            List<UserData.Purchase> billingiapPurchaseList = null;
            // userData or its purchases list can each be null; both cases end up in the empty-list
            // branch below.
            if (UserDataManager.getInstance().userData != null && UserDataManager.getInstance().userData.purchases != null) {
                billingiapPurchaseList = UserDataManager.getInstance().userData.purchases;
            }

            if (billingiapPurchaseList == null || billingiapPurchaseList.size() == 0) {
                byte[] keys2 = new byte[]{};
                String key2 = StringCipher.decrypt(keys2,"");
                Log.v( TAG,key2);
                processOrderJson(json);
            } else {
                UserData.Purchase purchase  = findPurchaseById(purchaseId);
                if (purchase ==null) {
                    byte[] keys2 = new byte[]{};
                    String key2 = StringCipher.decrypt(keys2,"");
                    Log.v( TAG,key2);
                    processOrderJson(json);
                } else {
                    // Strictly earlier than server time counts as expired, so an expiry equal to
                    // the server time is still treated as active, matching touchPurchase.
                    if (purchase.expireSeconds * 1000l < TimeTracker.getInstance().getServerTime()) {
                        byte[] keys3 = new byte[]{};
                        String key3 = StringCipher.decrypt(keys3,"");
                        Log.v( TAG,key3);
                        processOrderJson(json);
                    } else {
                        byte[] keys4 = new byte[]{};
                        String key4 = StringCipher.decrypt(keys4,"");
                        Log.v( TAG,key4);
                        touchPurchase(purchase);
                    }
                }
            }

            byte[] keys5 = new byte[]{};
            String key5 = StringCipher.decrypt(keys5,"");
            LogUtil.d(TAG, key5 + ((billingiapPurchaseList == null || billingiapPurchaseList.size() == 0) ? true : false));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isBillingInitSuccess() {
        return BillingBridge.isBillingInitSuccess();
    }

    /**
     * Passes serviceId as requestPurchase's first argument, which is stored and parsed as the
     * purchase data JSON, and productId as the second, which is stored as the endpoint.
     */
    @Override
    public void onPurchaseSigned(String serviceId, String productId) {
        byte[] keys1 = new byte[]{};
        String key1 = StringCipher.decrypt(keys1,"");
        Log.v( TAG, key1);
        requestPurchase(serviceId, productId);
    }

    @Override
    public void onStatus(int result) {

    }


    /**
     * Builds one ProductInfo per SKU that BillingBridge has a price for; products go to sendEvents
     * and subscriptions to sendRecords. A non-null list whose SKUs all lack a price still sends an
     * empty list, while a null list sends nothing.
     */
    @Override
    public void onAllSkusLoaded() {
        if (inventory != null) {
            if (inventory.products != null) {
                List<ProductInfo> events = new LinkedList<>();
                for (AppConfig.SkuInfo skuDetailInfo : inventory.products) {
                    String price = BillingBridge.getPrice(skuDetailInfo.sku);
                    // TextUtils.isEmpty treats null and an empty string alike, so a SKU the
                    // billing library reports no price for is dropped from the batch.
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    ProductInfo eventInfo = new ProductInfo();
                    eventInfo.id = skuDetailInfo.sku;
                    eventInfo.alHN5yE_brawl = price;
                    eventInfo.cJyAWi5_brawl = BillingBridge.getCurrency(skuDetailInfo.sku);
                    byte[] keys1 = new byte[]{};
                    String key1 = StringCipher.decrypt(keys1,"");
                    eventInfo.type = key1;
                    events.add(eventInfo);
                }

                // The product batch is dispatched before the subscription batch is built.
                BridgeDispatcher.getInstance().sendEvents(events);
            }
            if (inventory.subscriptions != null) {
                List<ProductInfo> subEvents = new LinkedList<>();
                for (AppConfig.SkuInfo skuDetailInfo : inventory.subscriptions) {
                    String price = BillingBridge.getPrice(skuDetailInfo.sku);
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    ProductInfo eventInfo = new ProductInfo();
                    eventInfo.id = skuDetailInfo.sku;
                    eventInfo.alHN5yE_brawl = price;
                    eventInfo.cJyAWi5_brawl = BillingBridge.getCurrency( skuDetailInfo.sku);
                    byte[] keys2 = new byte[]{};
                    String key2 = StringCipher.decrypt(keys2,"");
                    eventInfo.type = key2;
                    subEvents.add(eventInfo);
                }

                BridgeDispatcher.getInstance().sendRecords(subEvents);
            }
        }
    }
    /**
     * Only the CONNECTED state triggers work; every other state is ignored.
     */
    private void onStateChanged(ConnectionManager.State state) {
        switch (state) {
            case CONNECTED:
                refreshInventory();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the billing inventory from the profile and hands its SKUs to the bridge. When the
     * profile has no inventory, the inventory field keeps its previous value and setProductIds is
     * skipped, but refreshPurchases and retryPending still run.
     */
    private void refreshInventory() {
        ClanDetails.ClanInfo profile = ConfigManager.getInstance().getProfile();
        AppConfig.Inventory inventory = null;
        if (profile != null && profile.billingConfig != null && profile.billingConfig.inventory != null) {
            inventory = profile.billingConfig.inventory;
            this.inventory = inventory;
        }
        // A null SKU list leaves its array null; for example two products and no subscriptions
        // give productIds of length 2 and subsIds null.
        if (inventory != null) {
            String[] productIds = null;
            String[] subsIds = null;
            if (inventory.subscriptions != null) {
                subsIds = new String[inventory.subscriptions.size()];
                for (int i = 0; i < inventory.subscriptions.size(); ++i) {
                    subsIds[i] = inventory.subscriptions.get(i).sku;
                }
            }
            if (inventory.products != null) {
                productIds = new String[inventory.products.size()];
                for (int i = 0; i < inventory.products.size(); ++i) {
                    productIds[i] = inventory.products.get(i).sku;
                }
            }

            BillingBridge.setBillingKey(UserInfoManager.getInstance().getSettings().billingKey);
            BillingBridge.setProductIds(productIds, subsIds);
        }
        // Runs whether or not an inventory was found, so the bridge re-queries purchases on every
        // connect.
        BillingBridge.refreshPurchases();
        retryPending();
    }


    /**
     * Sends a VerifyOrderRequest built from the billing purchase JSON, logging one event before
     * the send and a second only when sendMessage returns true. Unlike requestPurchase it adds
     * nothing to pendingPurchases, so a failed send is not retried from here.
     */
    private void processOrderJson(JSONObject o) {
        byte[] keys1 = new byte[]{};
        String key1 = StringCipher.decrypt(keys1,"");
        Log.v( TAG,key1);
        byte[] keys6 = new byte[]{};
        String key6 = StringCipher.decrypt(keys6,"");
        EventLogger.logEventValue(key6, 1, true);

        VerifyOrderRequest orderRequest = new VerifyOrderRequest();
        byte[] keys = new byte[]{};
        byte[] keys2 = new byte[]{};
        byte[] keys3 = new byte[]{};
        byte[] keys4 = new byte[]{};
        String key2 = StringCipher.decrypt(keys,"");
        String key3 = StringCipher.decrypt(keys2,"");
        String key4 = StringCipher.decrypt(keys3,"");
        String key5 = StringCipher.decrypt(keys4,"");
        // optString with an empty default turns an absent field into an empty string instead of
        // throwing, so the request is sent even when fields are missing.
        orderRequest.data.orderId = o.optString(key2, "");
        orderRequest.data.packageName = o.optString(key3, "");
        orderRequest.data.productId = o.optString(key4, "");
        orderRequest.data.purchaseToken = o.optString(key5, "");
        boolean success = RealtimeClient.getInstance().sendMessage(orderRequest);
        if (success) {
            byte[] keys7 = new byte[]{};
            String key7 = StringCipher.decrypt(keys7,"");
            EventLogger.logEventValue(key7, 1, true);
        }
    }

    /**
     * Wraps the raw purchase data string and the app package name in a VerifyPurchaseRequest and
     * records it in pendingPurchases before sending. Because the entry is stored first, it stays
     * pending even when the send fails, so retryPending or the saved file can resend it.
     */
    private void requestPurchase(String productId, String serviceId) {
        byte[] keys = new byte[]{};
        String key = StringCipher.decrypt(keys,"");
        Log.v( TAG,key);
        byte[] keys2 = new byte[]{};
        String key2 = StringCipher.decrypt(keys2,"");
        EventLogger.logEventValue(key2, 1, true);

        VerifyPurchaseRequest purchaseRequest = new VerifyPurchaseRequest();
        purchaseRequest.data.purchaseData = productId;
        purchaseRequest.data.endpoint = serviceId;
        purchaseRequest.data.packageName = AppState.getContext().getPackageName();
        try {
            // Data that is not valid JSON, or has no order id, is still sent below but is not
            // tracked as pending.
            JSONObject json = new JSONObject(purchaseRequest.data.purchaseData);

            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            String orderId = json.optString(key1, "");
            if (!TextUtils.isEmpty(orderId)) {
                // Requesting the same order id again replaces the earlier pending entry.
                pendingPurchases.put(orderId, purchaseRequest);
            }
        }catch (JSONException ex) {
            ex.printStackTrace();
        }

        boolean success = RealtimeClient.getInstance().sendMessage(purchaseRequest);
        if (success) {
            byte[] keys3 = new byte[]{};
            String key3 = StringCipher.decrypt(keys3,"");
            EventLogger.logEventValue(key3, 1, true);
        }
    }

    /**
     * Linear search returning the first purchase whose id equals the argument, or null when user
     * data, its list or a match is missing; TextUtils.equals also counts two nulls as equal.
     */
    UserData.Purchase findPurchaseById(String id) {
        UserData.Purchase ret = null;
        List<UserData.Purchase> uplist = null;
        if (UserDataManager.getInstance().userData != null && UserDataManager.getInstance().userData.purchases != null) {
            uplist = UserDataManager.getInstance().userData.purchases;
        }
        if (uplist == null || uplist.size() == 0) {
            return ret;
        }
        for (UserData.Purchase purchase : uplist) {
            if (TextUtils.equals(purchase.id, id)) {
                ret = purchase;
                break;
            }
        }

        return ret;
    }

    /**
     * Casts data without checking it, so SERVER_MESSAGE senders must pass a Message and
     * STATE_CHANGED senders a ConnectionManager.State; USER_DATA_UPDATED ignores data.
     */
    @Override
    public void onEvent(EventType event, Object data) {
        switch (event) {
            case SERVER_MESSAGE:
            {
                dispatchMessage((Message) data);
                break;
            }
            case STATE_CHANGED:
            {
                onStateChanged((ConnectionManager.State) data);
                break;
            }
            case USER_DATA_UPDATED: {
                processPurchases();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Walks the purchase list from user data. Subscriptions become SubscriptionExpiry records and
     * are touched into the active list; other purchases become OrderInfo entries unless their
     * order id is already consumed. The consumed set is then cut down to ids still listed and
     * saved. Example: consumed {A, B} and non-subscription orders A and C give an OrderInfo for C
     * only, and the saved set becomes {A}.
     */
    private void processPurchases() {
        List<UserData.Purchase> list = null;
        if (UserDataManager.getInstance().userData != null && UserDataManager.getInstance().userData.purchases != null) {
            list = UserDataManager.getInstance().userData.purchases;
        }
        if (list != null) {
            // The list is serialized only when debug logging is on.
            if (LogUtil.getDebug()) {
                String json = GsonProvider.gson().toJson(list);
                byte[] keys = new byte[]{};
                String key = StringCipher.decrypt(keys,"");
                Log.v( TAG, key +json);
            }

            List<SubscriptionExpiry> purchaseEvents = new LinkedList<>();
            List<com.appsflyer.OrderInfo> orderEvents = new LinkedList<>();
            HashSet<String> consumedOrders = loadConsumedOrders();
            Set<String> newOrders = new HashSet<>();
            for (UserData.Purchase purchase : list) {
                // Subscriptions skip the consumed-order check and never enter newOrders, so their
                // order ids are dropped from the consumed set by the pruning below.
                if (BillingBridge.isSubscription(purchase.id)) {
                    SubscriptionExpiry purchaseEventInfo = new SubscriptionExpiry();
                    purchaseEventInfo.id = purchase.id;
                    purchaseEventInfo.expireTime = purchase.expireSeconds * 1000l;
                    purchaseEvents.add(purchaseEventInfo);
                    touchPurchase(purchase);

                    continue;
                }

                // Every non-subscription order id is added, consumed or not, so consumed ids still
                // present in the list survive the pruning.
                newOrders.add(purchase.orderId);
                if (consumedOrders.contains(purchase.orderId)) {
                    continue;
                }

                com.appsflyer.OrderInfo orderEventInfo = new com.appsflyer.OrderInfo();
                orderEventInfo.id = purchase.id;
                orderEventInfo.orderId = purchase.orderId;
                orderEvents.add(orderEventInfo);
            }

            // keep exists keys
            Iterator<String> it = consumedOrders.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException while
            // filtering the set in place.
            while(it.hasNext()){
                String value = it.next();
                if (!newOrders.contains(value)) {
                    it.remove();
                }
            }

            // Saved even when nothing changed, which rewrites the file on every user-data update.
            saveConsumedOrders(consumedOrders);
            byte[] keys = new byte[]{};
            String key = StringCipher.decrypt(keys,"");
            Log.v( TAG,key);

            // Both batches are dispatched even when empty.
            BridgeDispatcher.getInstance().onBatchReady(orderEvents);
            BridgeDispatcher.getInstance().sendItems(purchaseEvents);
        }
    }

    /**
     * Compares the message type with four strings decoded by StringCipher, in order; the first
     * match wins and any other type is ignored. entry.type must be non-null or equals throws.
     */
    private void dispatchMessage(Message entry) {
        String result = entry.type;
        if (result.equals(StringCipher.decrypt(new byte[]{}, ""))) {
            checkHasKey(entry);
        } else if (result.equals(StringCipher.decrypt(new byte[]{}, ""))) {
            handleStatus(entry);
        } else if (result.equals(StringCipher.decrypt(new byte[]{}, ""))) {
            pruneExpired(entry.content);
        } else if (result.equals(StringCipher.decrypt(new byte[]{}, ""))) {
            handleFailure(entry);
        }
    }

    private void checkHasKey(Message entry) {
        try {
            JSONObject json = new JSONObject(entry.content);
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            if (json.has(key1)) {

            }
        } catch (JSONException ex) {}
    }

    /**
     * Parses the message content. When it holds a nested status object with an integer code, the
     * code is logged and code 0 also records an event; without the nested object, an error string
     * is logged if present. Any parse or type error is swallowed, so malformed content has no
     * effect.
     */
    private void handleStatus(Message entry) {
        byte[] keys1 = new byte[]{};
        String key1 = StringCipher.decrypt(keys1,"");
        Log.v( TAG, key1);

        try {
            JSONObject json = new JSONObject(entry.content);
            JSONObject statusJson = null;
            byte[] keys2 = new byte[]{};
            String key2 = StringCipher.decrypt(keys2,"");
            if (json.has(key2)) {
                statusJson = json.getJSONObject(key2);
                byte[] keys = new byte[]{};
                String code = StringCipher.decrypt(keys,"");
                if (statusJson.has(code)) {
                    int status = statusJson.getInt(code);
                    byte[] keys3 = new byte[]{};
                    String key3 = StringCipher.decrypt(keys3,"");
                    Log.v( TAG, key3 + status);
                    if (status == 0) {
                        byte[] keys5 = new byte[]{};
                        String key5 = StringCipher.decrypt(keys5,"");
                        EventLogger.logEventValue(key5, 1, true);
                    }
                }
            } else {
                byte[] keys3 = new byte[]{};
                String key3 = StringCipher.decrypt(keys3,"");
                if (json.has(key3)) {
                    String errorMessage = json.getString(key3);
                    byte[] keys4 = new byte[]{};
                    String key4 = StringCipher.decrypt(keys4,"");
                    Log.v(TAG, key4 +errorMessage);
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Settles pending purchases from a server result carried in a nested status object. Exceptions
     * are swallowed, leaving pending entries untouched.
     */
    private void handleFailure(Message entry) {
        byte[] keys = new byte[]{};
        String key = StringCipher.decrypt(keys,"");
        Log.v( TAG, key);

        try {
            JSONObject json = new JSONObject(entry.content);
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            if (json.has(key1)) {
                JSONObject statusJson = null;
                statusJson = json.getJSONObject(key1);
                byte[] keys2 = new byte[]{};
                String key2 = StringCipher.decrypt(keys2,"");
                if (statusJson.has(key2)) {
                    int status = statusJson.getInt(key2);
                    // Status 200 and -1 both remove the pending entry, so neither is resent; only
                    // 200 records an event, and other codes just log and leave the entry to be
                    // retried on the next connect.
                    if (status == 200) {
                        byte[] keys5 = new byte[]{};
                        String key5 = StringCipher.decrypt(keys5,"");
                        EventLogger.logEventValue(key5, 1, true);

                        byte[] keys3 = new byte[]{};
                        String purchaseDataKey = StringCipher.decrypt(keys3,"");
                        String purchaseDataPayload = statusJson.optString(purchaseDataKey, "");
                        if (!TextUtils.isEmpty(purchaseDataPayload)) {
                            byte[] keys4 = new byte[]{};
                            String key3 = StringCipher.decrypt(keys4,"");
                            Log.v(TAG, key3 + status);

                            // The payload string must equal the order id used as the key in
                            // requestPurchase, or nothing is removed.
                            pendingPurchases.remove(purchaseDataPayload);
                        }
                    } else if (status == -1) {
                        byte[] keys6 = new byte[]{};
                        String purchaseDataKey = StringCipher.decrypt(keys6,"");
                        String purchaseDataPayload = statusJson.optString(purchaseDataKey, "");
                        if (!TextUtils.isEmpty(purchaseDataPayload)) {
                            byte[] keys7 = new byte[]{};
                            String key3 = StringCipher.decrypt(keys7,"");
                            Log.v(TAG, key3 + status);
                            pendingPurchases.remove(purchaseDataPayload);
                        }
                    } else {
                        byte[] keys4 = new byte[]{};
                        String key3 = StringCipher.decrypt(keys4,"");
                        Log.v( TAG, key3+ status);
                    }
                }
            } else {
                byte[] keys2 = new byte[]{};
                String key2 = StringCipher.decrypt(keys2,"");
                if (json.has(key2)) {
                    String errorMessage = json.getString(key2);
                    byte[] keys3 = new byte[]{};
                    String key3 = StringCipher.decrypt(keys3,"");
                    Log.v(TAG,key3+ errorMessage);
                }
            }

        } catch (Exception ex) {}
    }

    /**
     * Resends every pending request. Entries are removed before each resend, so requestPurchase
     * can put the same order id back; a request stays pending until handleFailure settles it.
     */
    private void retryPending() {
        if (pendingPurchases == null || pendingPurchases.isEmpty()) {
            return;
        }
        // Iterating over a copy is needed because requestPurchase writes into pendingPurchases
        // during the loop; iterator.remove below affects only the copy.
        Iterator iterator = new HashMap(pendingPurchases).entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            pendingPurchases.remove(entry.getKey());
            final VerifyPurchaseRequest purchaseData = (VerifyPurchaseRequest) entry.getValue();
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            Log.v( TAG, key1);

            requestPurchase(purchaseData.data.purchaseData, purchaseData.data.endpoint);
            iterator.remove();
        }
    }

    /**
     * Restores requests written by the last onPause.
     */
    public void onResume(Activity activity) {
        loadPending();
    }

    /**
     * Writes pending requests to storage and empties the in-memory map until the next onResume.
     */
    public void onPause(Activity activity) {
        savePending();
    }
    /**
     * Merges saved requests into the map; a loaded entry replaces an in-memory one with the same
     * order id. An empty or missing file and any exception leave the map unchanged, and the file
     * stays in place, so the same entries can be read again until savePending overwrites it.
     */
    private void loadPending() {
        try {
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            String json = AppHelper.loadFile(AppState.getContext(),
                    key1, true);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<HashMap<String, VerifyPurchaseRequest>>() {
                }.getType();
                // Gson fills the nested request objects through the TypeToken, so loaded entries
                // keep the purchase data and endpoint that retryPending resends.
                HashMap<String, VerifyPurchaseRequest> datas = (HashMap<String, VerifyPurchaseRequest>) GsonProvider.gson().fromJson(json, type);
                if (datas != null && !datas.isEmpty()) {
                    pendingPurchases.putAll(datas);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Overwrites the saved file with the map's JSON and then clears the map. An empty map still
     * serializes to an empty JSON object and so erases earlier saved entries; if saving throws,
     * the map is not cleared.
     */
    private void savePending() {
        try {
            if (pendingPurchases == null) {
                return;
            }

            String json = GsonProvider.gson().toJson(pendingPurchases);
            if (!TextUtils.isEmpty(json)) {
                byte[] keys1 = new byte[]{};
                String key1 = StringCipher.decrypt(keys1,"");
                AppHelper.saveFile(AppState.getContext(),
                        key1, json, true);
                // Clearing only after a successful save keeps requests in memory when writing
                // fails.
                pendingPurchases.clear();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Drops active subscriptions whose expiry is strictly before server time, and asks the bridge
     * to refresh purchases only when at least one was removed. Content that parses and contains a
     * StringCipher-decoded key returns early; content that fails to parse still prunes.
     */
    private void pruneExpired(String jsonData) {
        boolean refresh = false;
        try {
            JSONObject json = new JSONObject(jsonData);
            byte[] keys1 = new byte[]{};
            String key1 = StringCipher.decrypt(keys1,"");
            if (json.has(key1)) {
                return;
            }
        } catch (JSONException ex) {}

        Iterator<UserData.Purchase> it = purchases.iterator();
        while(it.hasNext()) {
            UserData.Purchase purchase = it.next();
            // Example: expireSeconds 100 becomes 100000 ms, and with a server time of 100001 ms
            // that purchase is removed.
            if (purchase.expireSeconds * 1000l < TimeTracker.getInstance().getServerTime()) {
                refresh = true;
                it.remove();
            }
        }

        // refresh inventory
        if (refresh) {
            BillingBridge.refreshPurchases();
        }
    }

}
