package fentania;

public interface BillingCallback {

    void onBillingReady();

    void onPurchaseResult(String purchaseToken, String sku);

    void onPurchaseFailed(String elabel);

    void onResponseCode(int responseCode);

}
