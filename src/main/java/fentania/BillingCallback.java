/*
 * Listener for billing results: SKUs loaded, purchase JSON signed or unsigned, and a status code.
 */
package fentania;

public interface BillingCallback {

    void onAllSkusLoaded();

    void onPurchaseSigned(String purchaseJson, String signature);

    void onPurchaseJson(String purchaseJson);

    void onStatus(int responseCode);

}
