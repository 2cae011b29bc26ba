/*
 * Carries the session token and product sku as plain public fields for a purchase event.
 */
package billing;

/** What a purchase carries to the purchase event: the session and the product. */
public class PurchaseEvent {

    public static class Payload {
        public String sessionToken;
        public String sku;
    }
}
