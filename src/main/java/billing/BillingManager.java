package billing;

import requests.ConsumeRequest;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import callback.ApiCallback;

import client.ApiClient;

import com.appsflyer.EvlDNol_brawl_2;
import com.appsflyer.KSMcfJQ_brawl_2;
import com.appsflyer.KvxRzOY_brawl_2;
import com.appsflyer.WmXwoBB_brawl_2;
import com.appsflyer.evviNix_2;
import allaVel.LogUtil;
import com.appsflyer.velriTro_2;

import crypto.StringCipher;

import stats.Counter;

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

import net.ApiResponse;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import service.AppEventService;

import user.UserManager;

import fentania.DebugLog;
import util.FileStore;

import iap.BillingHelper;
import iap.PurchaseListener;

public class BillingManager implements EventListener, PurchaseListener {

    private responses.CatalogResponse.Catalog catalog;
    private final boolean debugMode = false;

    private final Map<String, requests.PendingPurchase.PurchaseInfo> pendingPurchases = new HashMap<>();
    private final List<model.PlacementList.PlacementEntry> pendingPlacements = new LinkedList<>();
    private final Map<String, model.PlacementList.PlacementEntry> placementMap = new HashMap<>();

    private static BillingManager instance;
    private static String TAG = StringCipher.decrypt(new byte[]{}, "");

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init() {

    }

    public void attach(Activity activity) {
        BillingHelper.registerActivity(activity, this);
        EventBus.getInstance().subscribe(this, EventType.BILLING_READY);
        EventBus.getInstance().subscribe(this, EventType.RESPONSE);
        EventBus.getInstance().subscribe(this, EventType.PURCHASE_UPDATE);
    }

    public boolean isBillingInitSuccess() {
        return BillingHelper.isBillingInitSuccess();
    }

    public void onResume(Activity activity) {
        restorePendingPurchases();
    }

    public void onPause(Activity activity) {
        savePendingPurchases();
    }

    public void launchBillingFlow(final String productId) {
        final boolean subscription = BillingHelper.isSubscription(productId);
        String path = StringCipher.decrypt(new byte[]{}, "");
        if (subscription) {
            path = StringCipher.decrypt(new byte[]{}, "");
        }

        final long placement = findPlacementId(productId, subscription);
        if (placement < 0) {
            Log.e(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        requests.PurchaseRequest request = new requests.PurchaseRequest();
        request.expiresAt = placement;

        ApiClient.getInstance().request(path, request, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    responses.PurchaseResponse rsp = velriTro_2.Z0kc53r_brawl().fromJson(response.body, responses.PurchaseResponse.class);
                    if (rsp.code != 0) {
                        Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                        return;
                    }

                    if (rsp.data == null) {
                        return;
                    }

                    BillingHelper.launchBillingFlow(productId);
                }
            }
        });
    }

    public void consumeBillingIapPurchase(String purchaseToken) {
        consume(purchaseToken, true);
    }

    @Override
    public void onEvent(EventType eventType, Object o) {
        switch (eventType) {
            case PURCHASE_UPDATE:
                onSessionState((session.Sessions.SessionState) o);
                break;

            case TICK:
                removeExpiredPlacements();
                break;

            case RESPONSE:
                ApiResponse rsp = (ApiResponse) o;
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

                    if (kind == 0) {
                        handleOrderStatus(rsp.body);
                    } else if (kind == 1) {
                        handlePlacements(rsp.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    evviNix_2.reportError(StringCipher.decrypt(new byte[]{}, "") + e.getMessage());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onStatus(int i) {

    }

    @Override
    public void onCatalogUpdated() {
        if (this.catalog == null) {
            return;
        }

        if (this.catalog.products != null) {
            List<KSMcfJQ_brawl_2> products = new LinkedList<>();
            for (responses.CatalogResponse.CatalogItem item : this.catalog.products) {
                String sku = null;
                if (item.product != null) {
                    sku = BillingHelper.findProductId(item.product.productId);
                }

                if (TextUtils.isEmpty(sku)) {
                    continue;
                }

                KSMcfJQ_brawl_2 record = new KSMcfJQ_brawl_2();
                record.id = item.product.productId;
                record.alHN5yE_brawl = sku;
                record.cJyAWi5_brawl = BillingHelper.getChannel(item.product.productId);
                record.type = StringCipher.decrypt(new byte[]{}, "");

                products.add(record);
            }

            AppEventService.getInstance().onProductsReady(products);
        }

        if (this.catalog.subscriptions != null) {
            List<KSMcfJQ_brawl_2> products = new LinkedList<>();
            for (responses.CatalogResponse.CatalogItem item : this.catalog.subscriptions) {
                String sku = null;
                if (item.product != null) {
                    sku = BillingHelper.findProductId(item.product.productId);
                }

                if (TextUtils.isEmpty(sku)) {
                    continue;
                }

                KSMcfJQ_brawl_2 record = new KSMcfJQ_brawl_2();
                record.id = item.product.productId;
                record.alHN5yE_brawl = sku;
                record.cJyAWi5_brawl = BillingHelper.getChannel(item.product.productId);
                record.type = StringCipher.decrypt(new byte[]{}, "");

                products.add(record);
            }

            AppEventService.getInstance().onSubscriptionsReady(products);
        }
    }

    @Override
    public void onPurchaseResponse(String body) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));

        try {
            handleOrderJson(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseEvent(String json, String sign) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        verifyPurchase(json, sign);
    }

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

    private void consume(final String id, final boolean cache) {
        HashSet<String> ids = loadConsumedIds();
        if (cache && ids.contains(id)) {
            return;
        }

        long orderId = -1;
        try {
            orderId = Long.parseLong(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderId < 0) {
            Log.e(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        ids.add(id);

        saveConsumedIds(ids);

        ConsumeRequest request = new ConsumeRequest();
        request.id = orderId;
        ApiClient.getInstance().request(StringCipher.decrypt(new byte[]{}, ""), request, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    responses.ConsumeResponse rsp = velriTro_2.Z0kc53r_brawl().fromJson(response.body, responses.ConsumeResponse.class);
                    if (rsp.code != 0) {
                        Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                    }
                }
            }
        });
    }

    private HashSet<String> loadConsumedIds() {
        try {
            final Type type = new TypeToken<Set<String>>() {}.getType();
            String body = FileStore.loadFile(KvxRzOY_brawl_2.getContext(), StringCipher.decrypt(new byte[]{}, ""), true);
            HashSet<String> ids = (HashSet<String>) velriTro_2.Z0kc53r_brawl().fromJson(body, type);
            if (ids == null) {
                ids = new HashSet<>();
            }

            return ids;
        } catch (Exception e) {
        }

        return new HashSet<>();
    }

    private void saveConsumedIds(HashSet<String> ids) {
        try {
            FileStore.saveFile(KvxRzOY_brawl_2.getContext(), StringCipher.decrypt(new byte[]{}, ""), velriTro_2.Z0kc53r_brawl().toJson(ids), true);
        } catch (Exception e) {
        }
    }

    private void onSessionState(session.Sessions.SessionState state) {
        if (state == session.Sessions.SessionState.ACTIVE) {
            fetchProducts();
        }
    }

    private void fetchProducts() {
        requests.ProductQuery query = new requests.ProductQuery();
        List<String> skus = new LinkedList<>();
        skus.add(StringCipher.decrypt(new byte[]{}, ""));
        skus.add(StringCipher.decrypt(new byte[]{}, ""));
        query.skus = skus;

        ApiClient.getInstance().request(StringCipher.decrypt(new byte[]{}, ""), query, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    applyCatalog(response.body);
                }
            }
        });
    }

    private void applyCatalog(String body) {
        responses.CatalogResponse rsp = velriTro_2.Z0kc53r_brawl().fromJson(body, responses.CatalogResponse.class);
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

        if (productIds != null || subscriptionIds != null) {
            BillingHelper.setUserId("" + UserManager.getInstance().getUid());
            BillingHelper.updateProductIds(productIds, subscriptionIds);
        }

        BillingHelper.flushState();
        retryPendingPurchases();
    }

    private void handleOrderJson(String body) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        DebugLog.v(TAG, StringCipher.decrypt(new byte[]{}, "") + body);

        try {
            JSONObject parsed = new JSONObject(body);
            String signature = parsed.getString(StringCipher.decrypt(new byte[]{}, ""));

            if (placementMap != null && !placementMap.isEmpty()) {
                model.PlacementList.PlacementEntry entry = placementMap.get(signature);
                if (entry != null && entry.expireTime >= TimeSource.getInstance().now()) {
                    Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
                    trackPlacement(entry);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Counter.add(StringCipher.decrypt(new byte[]{}, ""), 1, true);

        K2PRO2l_brawl.Envelope envelope = new K2PRO2l_brawl.Envelope();
        K2PRO2l_brawl.Envelope.Payload payload = new K2PRO2l_brawl.Envelope.Payload();
        payload.receipt = body;
        envelope.payload = payload;

        if (ApiClient.getInstance().request(StringCipher.decrypt(new byte[]{}, ""), envelope, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    fenviZa.BrawlModes rsp = velriTro_2.Z0kc53r_brawl().fromJson(response.body, fenviZa.BrawlModes.class);
                    if (rsp.code != 0) {
                        Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                    } else {
                        Counter.add(StringCipher.decrypt(new byte[]{}, ""), 1, true);
                    }
                }
            }
        })) {
            Counter.add(StringCipher.decrypt(new byte[]{}, ""), 1, true);
        }
    }

    private void verifyPurchase(String json, String signature) {
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        Counter.add(StringCipher.decrypt(new byte[]{}, ""), 1, true);
        try {
            requests.PendingPurchase.PurchaseInfo pendingPurchase = new requests.PendingPurchase.PurchaseInfo();
            pendingPurchase.receipt = json;
            pendingPurchase.productId = signature;
            pendingPurchase.packageName = KvxRzOY_brawl_2.getContext().getPackageName();
            String orderId = null;
            try {
                JSONObject parsed = new JSONObject(json);
                orderId = parsed.optString(StringCipher.decrypt(new byte[]{}, ""), "");
                parsed.optString(StringCipher.decrypt(new byte[]{}, ""), "");

                if (!TextUtils.isEmpty(orderId)) {
                    pendingPurchases.put(orderId, pendingPurchase);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            requests.PendingPurchase request = new requests.PendingPurchase();
            request.purchase = pendingPurchase;

            final String cachedOrderId = orderId;
            if (ApiClient.getInstance().request(StringCipher.decrypt(new byte[]{}, ""), request, new ApiCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    if (!TextUtils.isEmpty(response.body)) {
                        responses.PendingPurchaseResponse rsp = velriTro_2.Z0kc53r_brawl().fromJson(response.body, responses.PendingPurchaseResponse.class);
                        if (rsp.code != 0) {
                            Log.e(StringCipher.decrypt(new byte[]{}, ""), rsp.message);
                        } else {
                            Counter.add(StringCipher.decrypt(new byte[]{}, ""), 1, true);
                            if (!TextUtils.isEmpty(cachedOrderId)) {
                                pendingPurchases.remove(cachedOrderId);
                            }
                        }
                    }
                }
            })) {
                Counter.add(StringCipher.decrypt(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleOrderStatus(String body) {
        model.OrderStatus status = velriTro_2.Z0kc53r_brawl().fromJson(body, model.OrderStatus.class);
        if (status.status == 1) {
            Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));

            List<WmXwoBB_brawl_2> orders = new LinkedList<>();

            HashSet<String> consumedOrders = loadConsumedIds();
            if (consumedOrders.contains("" + status.id)) {
                Log.v(TAG, StringCipher.decrypt(new byte[]{}, "") + status.id);
                evviNix_2.reportError(StringCipher.decrypt(new byte[]{}, "") + status.id);
                return;
            }

            WmXwoBB_brawl_2 order = new WmXwoBB_brawl_2();
            order.id = status.purchase.productId;
            order.orderId = "" + status.id;
            orders.add(order);

            Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
            AppEventService.getInstance().onOrdersReady(orders);
        } else if (status.status == 3) {
            Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
            try {
                String purchaseBody = new JSONObject(velriTro_2.Z0kc53r_brawl().toJson(status.purchase.purchase.receipt)).optString(StringCipher.decrypt(new byte[]{}, ""));
                if (pendingPurchases != null) {
                    pendingPurchases.remove(purchaseBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringCipher.decrypt(new byte[]{}, "") + status.status);
        }
    }

    private void handlePlacements(String body) {
        model.PlacementList placements = velriTro_2.Z0kc53r_brawl().fromJson(body, model.PlacementList.class);
        if (placements == null || placements.placements == null) {
            return;
        }

        List<EvlDNol_brawl_2> expires = new LinkedList<>();
        for (model.PlacementList.PlacementEntry placement : placements.placements) {
            EvlDNol_brawl_2 expiry = new EvlDNol_brawl_2();
            expiry.id = placement.productId;
            expiry.expireTime = placement.expireTime;
            expires.add(expiry);

            placementMap.put(placement.productId, placement);
            trackPlacement(placement);
        }

        Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
        AppEventService.getInstance().onPlacementsReady(expires);
    }

    private void trackPlacement(model.PlacementList.PlacementEntry placement) {
        if (placement == null) {
            return;
        }

        synchronized (pendingPlacements) {
            if (placement.expireTime >= TimeSource.getInstance().now()) {
                pendingPlacements.add(placement);
                LogUtil.d(TAG, StringCipher.decrypt(new byte[]{}, "") + placement.productId);
            } else {
                LogUtil.d(TAG, StringCipher.decrypt(new byte[]{}, "") + placement.productId);
            }
        }
    }

    private void removeExpiredPlacements() {
        try {
            if (pendingPlacements.size() <= 0) {
                return;
            }

            boolean changed = false;
            Iterator<model.PlacementList.PlacementEntry> iter = pendingPlacements.iterator();
            while (iter.hasNext()) {
                model.PlacementList.PlacementEntry entry = iter.next();
                if (entry.expireTime < TimeSource.getInstance().now()) {
                    changed = true;
                    iter.remove();
                }
            }

            if (changed) {
                BillingHelper.flushState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void retryPendingPurchases() {
        if (pendingPurchases == null || pendingPurchases.isEmpty()) {
            return;
        }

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

    private void restorePendingPurchases() {
        try {
            String filename = StringCipher.decrypt(new byte[]{}, "");
            String body = FileStore.loadFile(KvxRzOY_brawl_2.getContext(), filename, true);
            if (!TextUtils.isEmpty(body)) {
                Type mapType = new TypeToken<HashMap<String, requests.PendingPurchase.PurchaseInfo>>() {}.getType();
                HashMap<String, requests.PendingPurchase.PurchaseInfo> purchases = (HashMap<String, requests.PendingPurchase.PurchaseInfo>) velriTro_2.Z0kc53r_brawl().fromJson(body, mapType);
                if (purchases != null && !purchases.isEmpty()) {
                    pendingPurchases.putAll(purchases);
                }
            }
        } catch (Exception e) {
        }
    }

    private void savePendingPurchases() {
        try {
            if (pendingPurchases != null) {
                String body = velriTro_2.Z0kc53r_brawl().toJson(pendingPurchases);
                if (!TextUtils.isEmpty(body)) {
                    String filename = StringCipher.decrypt(new byte[]{}, "");
                    FileStore.saveFile(KvxRzOY_brawl_2.getContext(), filename, body, true);
                    pendingPurchases.clear();
                }
            }
        } catch (Exception e) {
        }
    }
}
