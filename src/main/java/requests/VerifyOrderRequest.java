/*
 * Extends Message with a Data created up front; its four strings (order id, package name, product
 * id, purchase token) stay null until the caller fills them.
 */
package requests;

import message.Message;

/** A subscription purchase sent to the game's server for verification. */
public class VerifyOrderRequest extends Message {
    public Data data = new Data();

    public static class Data {
        public String orderId;
        public String packageName;
        public String productId;
        public String purchaseToken;
    }
}
