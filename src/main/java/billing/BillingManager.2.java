package billing;

import fentania.DebugLog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.appsflyer.evviNix_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    private static String TAG = "";
    private static final String EXTRA_TEXT;
    public static final int UNSET_RESPONSE_CODE = -1;
    private final Activity mActivity;
    private BillingClient billingClient;
    private final PurchaseListener listener;
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private final Set<Purchase> ownedPurchases = new HashSet<>();
    private boolean connected;
    private int billingResponseCode = UNSET_RESPONSE_CODE;
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();
    private Set<String> pendingConsumeTokens;

    static {
        TAG = Strings.Decoder.decode(new byte[]{}, "");
        EXTRA_TEXT = Strings.Decoder.decode(new byte[]{}, "");
    }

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

    boolean isBillingOk() {
        return billingResponseCode == BillingClient.BillingResponseCode.OK;
    }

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


    public boolean launchBillingFlow(SkuDetails skuDetails, String accountId, String profileId) {
        if (!isBillingOk()) {
            return false;
        }

        Log.v(TAG, Strings.Decoder.decode(new byte[]{}, "") + accountId + Strings.Decoder.decode(new byte[]{}, "") + profileId);
        BillingFlowParams params;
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

    public void destroy() {
        DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }


    public void querySkuDetails(final String type, final List<String> skus, final SkuDetailsResponseListener listener) {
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
                                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });
            }
        });
    }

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

    private void handlePurchase(Purchase purchase) {
        PurchaseEvent.Payload extensions = new PurchaseEvent.Payload();
        extensions.sessionToken = PurchaseConfig.sessionToken;
        extensions.sku = purchase.getSku();

        DebugLog.d(TAG, String.format(Strings.Decoder.decode(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        if (isSubscription(purchase)) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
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

    public boolean isSubscription(Purchase purchase) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(purchase.getSku())) {
                return TextUtils.equals(skuDetailsMap.get(purchase.getSku()).getType(),
                        Strings.Decoder.decode(new byte[]{}, ""));
            }
        }
        return subscriptionSkus.contains(purchase.getSku())
                || purchase.getSku().startsWith(Strings.Decoder.decode(new byte[]{}, ""));
    }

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

    public boolean isSubscriptionSupported() {
        BillingResult result = billingClient
                .isFeatureSupported(Strings.Decoder.decode(new byte[]{}, ""));
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            DebugLog.d(TAG, Strings.Decoder.decode(new byte[]{}, "") + result.getResponseCode());
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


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

    public interface PurchaseListener {

        void onPurchaseResponse(int result);

        void onPurchased(Purchase p);

        void onReady();

        void onConsumed(String purchaseToken, int result);

    }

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
                connected = false;
            }
        });
    }

    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    private void trackPurchase(Purchase purchase, String type) {
        if (purchase == null) {
            return;
        }

        SkuDetails skuDetails = getSkuDetails(purchase.getSku());

        if (skuDetails == null) {
            return;
        }

        String eventName = Strings.Decoder.decode(new byte[]{}, "");
        if (TextUtils.equals(type, Strings.Decoder.decode(new byte[]{}, ""))) {
            eventName = Strings.Decoder.decode(new byte[]{}, "");
        }

        double revnue = skuDetails.getPriceAmountMicros() / 1000000.0;

        String currency = skuDetails.getPriceCurrencyCode();
        String orderId = purchase.getOrderId();
        try {
            com.appsflyer.ddSa2th_brawl_2.ddSa2th_brawl(eventName, revnue, currency, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            evviNix_2.onEvent(PurchaseConfig.application.getApplicationContext(), eventName,
                    skuDetails.getPrice() + Strings.Decoder.decode(new byte[]{}, "")
                            + currency + Strings.Decoder.decode(new byte[]{}, "")
                            + skuDetails.getPriceAmountMicros());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
