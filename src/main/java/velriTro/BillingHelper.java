/*
 * Wraps a BillingManager in one process-wide instance and forwards its events to
 * BillingState.callback. It also records which product IDs are in-app items and which are
 * subscriptions. Callers run init with an Activity, then setProductIds. Each SKU-detail query that
 * setProductIds starts clears a done flag and sets it again on a good response; those flags decide
 * isBillingInitSuccess and when onAllSkusLoaded fires. Completed purchases arrive in onPurchased
 * and are routed by their first SKU to a JSON callback or a signed-data callback.
 */
package velriTro;

import fentania.BillingState;
import fentania.DebugLog;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import billing.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import renvolia.EventLogger;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class BillingHelper implements BillingManager.PurchaseListener {
    /**
     * Done flags start true, so a type that was never queried does not block the loaded checks;
     * loadSkuDetails clears a flag only while that type's query is pending.
     */
    private boolean inAppDone = true;
    private boolean subsDone = true;
    /**
     * Success flags are set only by a good SKU-detail response and are never cleared.
     */
    private boolean inAppSuccess = false;
    private boolean subsSuccess = false;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private BillingManager billing;
    /**
     * Both sets keep growing across setProductIds calls, with duplicates merged; onPurchased and
     * isSubscription read them to route a SKU.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();

    private BillingHelper() {
    }

    // Lazily initialised singleton holder
    private static final class Holder {
        /**
         * Holder idiom: the JVM initialises this nested class on the first getInstance call, so
         * the instance is created once.
         */
        static final BillingHelper INSTANCE = new BillingHelper();
    }

    public static BillingHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Activity activity) {
        // Any earlier manager is replaced without destroy; this object becomes its purchase
        // listener.
        billing = new BillingManager(activity, this);
    }

    public void release(Activity activity) {
        if (billing != null) {
            billing.destroy();
            // Once this is null, the guarded methods return false, 0, empty text or do nothing,
            // while getPrice, getTitle, hasPurchased and verifyPurchase dereference billing
            // directly and need a live manager.
            billing = null;
        }
    }

    public boolean isBillingInitSuccess() {
        boolean serverReady = billing != null && billing.isBillingOk();
        boolean skusLoaded = inAppDone && subsDone;
        boolean loadedSuccess = inAppSuccess && subsSuccess;
        // Example: manager ready, in-app query pending and subscriptions never queried gives
        // skusLoaded false and loadedSuccess false, so false; after an OK in-app response
        // inAppDone is true again, so true.
        boolean value = billing != null && serverReady && (skusLoaded || loadedSuccess);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "") + serverReady + StringDecoder.decode(new byte[]{}, "") + inAppDone + StringDecoder.decode(new byte[]{}, "") + subsDone + StringDecoder.decode(new byte[]{}, "") + inAppSuccess + StringDecoder.decode(new byte[]{}, "") + subsSuccess);
        return value;
    }

    public boolean canPurchase(String sku) {
        return billing != null && billing.canPurchase(sku);
    }

    public void onResume(Activity activity) {
    }

    @Override
    public void onPurchaseResponse(int responseCode) {
        // BillingState.callback must be set before any billing event arrives.
        BillingState.callback.onStatus(responseCode);
    }

    public String getPrice(String sku) {
        return billing.getPrice(sku);
    }

    public String getPriceCurrency(String sku) {
        return billing.getPriceCurrencyCode(sku);
    }

    public long getPriceAmountMicros(String sku) {
        return billing.getPriceAmountMicros(sku);
    }

    public String getTitle(String sku) {
        return billing.getTitle(sku);
    }

    @Override
    public void onReady() {
    }

    public boolean hasPurchased(String sku) {
        boolean isOwned = billing.isSkuOwned(sku);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isOwned);
        return isOwned;
    }

    public boolean verifyPurchase(String signedData, String signature, String key) {
        boolean verify = billing.verifyPurchase(signedData, signature, key);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + verify);
        return verify;
    }

    /**
     * Each array is stored and queried separately; a null or empty array skips both steps.
     */
    public void setProductIds(String[] inAppSkus, String[] subscriptionSkus) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (inAppSkus != null && inAppSkus.length > 0) {
            this.inAppSkus.addAll(Arrays.asList(inAppSkus));
            loadSkuDetails(StringDecoder.decode(new byte[]{}, ""), inAppSkus);
        }
        if (subscriptionSkus != null && subscriptionSkus.length > 0) {
            this.subscriptionSkus.addAll(Arrays.asList(subscriptionSkus));
            loadSkuDetails(StringDecoder.decode(new byte[]{}, ""), subscriptionSkus);
        }
    }

    private void loadSkuDetails(final String type, String[] skus) {
        // If the manager has no response code past UNSET_RESPONSE_CODE yet, the SKUs stay recorded
        // but no query starts and the flags stay as they were.
        if (billing != null && billing.getBillingResponseCode() > BillingManager.UNSET_RESPONSE_CODE) {
            List<String> skuList = new ArrayList<>(Arrays.asList(skus));
            // Any type that does not match this constant counts as a subscription and clears
            // subsDone.
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), type)) {
                inAppDone = false;
            } else {
                subsDone = false;
            }
            billing.querySkuDetails(type, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> detailsList) {
                    // A null result goes down the success branch; a non-OK code leaves the done
                    // flag false, so isBillingInitSuccess stays false until a later query
                    // succeeds.
                    if (billingResult != null && billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + billingResult.getDebugMessage());
                    } else {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type);
                        if (detailsList != null) {
                            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + detailsList.size());
                        }
                        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppDone = true;
                            inAppSuccess = true;
                        } else {
                            subsDone = true;
                            subsSuccess = true;
                        }
                    }
                    // Checked after either branch. Example: if only in-app SKUs were queried,
                    // subsDone is still true from its start, so the first OK in-app response fires
                    // the callback.
                    if (inAppDone && subsDone) {
                        BillingState.callback.onAllSkusLoaded();
                    }
                }
            });
        }
    }

    public void refreshPurchases() {
        // Stricter than loadSkuDetails: purchases are fetched only when the last response code is
        // OK.
        if (billing != null && billing.getBillingResponseCode() == BillingClient.BillingResponseCode.OK) {
            billing.queryPurchases();
        }
    }

    @Override
    public void onConsumed(String purchaseToken, int responseCode) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchaseToken + StringDecoder.decode(new byte[]{}, "") + responseCode);
    }

    @Override
    public void onPurchased(Purchase purchase) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.getSkus());
        DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        // A purchase with no SKUs is only logged; no callback runs.
        if (purchase.getSkus().isEmpty()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else if (billing.isPurchaseValid(purchase) && subscriptionSkus.contains(purchase.getSkus().get(0))) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            EventLogger.logEventValue(StringDecoder.decode(new byte[]{}, ""), 1, true);
            String json = "";
            try {
                // If parsing or put throws, json keeps its initial value and onPurchaseJson is
                // still called.
                JSONObject jsonObj = new JSONObject(purchase.getOriginalJson());
                // Needs BillingState.activity to be set; the package name is added to the purchase
                // JSON under a decoded key.
                jsonObj.put(StringDecoder.decode(new byte[]{}, ""), BillingState.activity.getPackageName());
                json = jsonObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BillingState.callback.onPurchaseJson(json);
        } else if (inAppSkus.contains(purchase.getSkus().get(0))) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            EventLogger.logEventValue(StringDecoder.decode(new byte[]{}, ""), 1, true);
            // The raw purchase JSON and its signature are passed on unchanged, which leaves
            // checking them to the callback.
            BillingState.callback.onPurchaseSigned(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    public void purchase(String sku, String payload, String oldSku) {
        if (billing != null) {
            // The purchase is tied to BillingState.userId.
            billing.launchPurchase(sku, BillingState.userId, payload);
        }
    }

    public boolean isSubscription(String sku) {
        return subscriptionSkus.contains(sku);
    }

    public String getDescription(String sku) {
        SkuDetails details = billing == null ? null : billing.getSkuDetails(sku);
        // Returns "" when there is no manager or no cached details for the SKU.
        return details == null ? "" : details.getDescription();
    }

    public long getExpireTime(String sku) {
        return billing == null ? 0 : billing.getExpireTime(sku);
    }
}
