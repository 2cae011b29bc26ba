/*
 * Static front for billing. init stores the activity and callback in BillingState, sets debug
 * logging, starts BillingHelper and logs an event. The other methods pass each call to the
 * BillingHelper singleton or store keys and ids in BillingState. init must run first, because
 * launchPurchase uses the stored activity to reach the UI thread.
 */
package fentania;

import android.app.Activity;
import android.util.Log;

import androidx.collection.ArrayMap;

import crypto_brawl.AES;
import renvolia.EventLogger;
import velriTro.BillingHelper;

public class BillingBridge {

    private static String TAG = AES.decode(new byte[]{}, "");

    public static void init(Activity activity, BillingCallback callback) {
        boolean debuggable = AppUtils.isDebuggable(activity);
        // Debug logging follows AppUtils.isDebuggable for this activity.
        DebugLog.setDebug(debuggable);
        // Stored statically; launchPurchase later runs on this activity's UI thread.
        BillingState.activity = activity;
        BillingState.callback = callback;

        BillingHelper.getInstance().init(activity);

        // The two-entry map is built as an anonymous subclass and passed to EventLogger once per
        // init.
        ArrayMap<String, Object> params = new ArrayMap<String, Object>() {{
            put(AES.decode(new byte[]{}, ""), AES.decode(new byte[]{}, ""));
            put(AES.decode(new byte[]{}, ""), AES.decode(new byte[]{}, ""));
        }};
        EventLogger.logMap(AES.decode(new byte[]{}, ""), params);
    }

    public static void onResume(Activity activity) {
        BillingHelper.getInstance().onResume(activity);
    }


    /*
     *释放资源
     * */
    public static void onDestroy(Activity activity) {
        BillingHelper.getInstance().release(activity);
    }

    //记录token
    public static void setSessionToken(String token) {
        BillingState.sessionToken = token;
    }

    public static boolean isBillingInitSuccess(){
        return BillingHelper.getInstance().isBillingInitSuccess();
    }

    public static void setProductIds(String[] inProductIds, String[] inSubscriptionIds){
        BillingHelper.getInstance().setProductIds(inProductIds, inSubscriptionIds);
    }

    public static void refreshPurchases(){
        BillingHelper.getInstance().refreshPurchases();
    }

    public static void launchBillingFlow(final String productId) {
        // Buys with an empty payload and an empty old SKU.
        launchPurchase(productId, "", "");
    }

    /*
     *调用支付
     *productId:商品的ID
     * */
    public static void launchPurchase(final String productId, final String payload, final String oldSKU) {
        // Starts the purchase flow on the UI thread of the activity given to init. If init has not
        // run, BillingState.activity is null and this throws.
        BillingState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingHelper.getInstance().purchase(productId, payload, oldSKU);
            }
        });
    }


    //获取商品的价格
    public static String getPrice(String productId) {
        return BillingHelper.getInstance().getPrice(productId);
    }

    //获取商品的名称
    public static String getTitle(String productId) {
        return BillingHelper.getInstance().getTitle(productId);
    }

    /*
     *检查是否有购买
     *productId:商品的ID
     * return:true为已购买，false 为未购买
     *
     * */
    public static boolean hasPurchased(String productId) {
        boolean bRet = BillingHelper.getInstance().hasPurchased(productId);
        // Logs the result on every check.
        Log.v(TAG, productId + AES.decode(new byte[]{}, "") + bRet);

        return bRet;
    }


    /*
     *获取订阅有效时间
     *productId:商品的ID
     * */
    public static long getExpireTime(String productId) {
        return BillingHelper.getInstance().getExpireTime(productId);
    }

    /*
     *获取商品的描述
     *productId:商品的ID
     * return:商品的描述
     *
     * */
    public static String getDescription(String productId){return BillingHelper.getInstance().getDescription(productId);}

    //获取商品的货币
    public static String getCurrency(String productId) {
        return BillingHelper.getInstance().getPriceCurrency(productId);
    }

    public static boolean isSubscription(String productId) {
        return BillingHelper.getInstance().isSubscription(productId);
    }

    //校验购买签名的公钥
    public static void setBillingKey(String key) {
        BillingState.billingKey = key;
    }

    //购买时带上的用户ID
    public static void setUserId(String userId) {
        BillingState.userId = userId;
    }

}
