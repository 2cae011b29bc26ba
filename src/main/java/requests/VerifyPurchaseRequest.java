/*
 * Extends Message with a Data created up front holding purchase data, an endpoint string and a
 * package name, all null until the caller fills them.
 */
package requests;

import message.Message;

/** An in-app purchase (its data and signature) sent to the game's server for verification. */
public class VerifyPurchaseRequest extends Message {
    public Data data = new Data();

    public static class Data {
        public String purchaseData;
        public String endpoint;
        public String packageName;
    }
}
