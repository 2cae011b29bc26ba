/*
 * Wraps the receipt text in a Payload inside an Envelope; both are plain public-field holders.
 */
package billing;

/** A subscription receipt sent to the game's server for verification. */
public class SubscriptionReceipt {

    public static class Envelope {
        public Payload payload;

        public static class Payload {
            public String receipt;
        }
    }
}
