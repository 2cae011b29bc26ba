/*
 * The PurchaseInfo starts null, so callers must create it before setting the receipt, product id
 * or package name.
 */
package requests;

/** An in-app receipt sent to the game's server for verification. */
public class PendingPurchase {
    public PurchaseInfo purchase;

    public static class PurchaseInfo {
        public String receipt;
        public String productId;
        public String packageName;
    }
}
