/*
 * Extends Message with a Data holder created up front, so callers set data.orderId directly
 * without a null check.
 */
package requests;

import message.Message;

/** Tells the game's server that the game delivered an order. */
public class ConsumePurchaseRequest extends Message {
    public Data data = new Data();

    public static class Data {
        public String orderId;
    }
}
