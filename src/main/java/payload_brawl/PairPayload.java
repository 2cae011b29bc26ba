/*
 * Passes the key as the event name and the value as the event value to Payload unchanged.
 */
package payload_brawl;

/** A key and its value (renvolia.EventLogger.logPairEvent). */
public class PairPayload extends Payload {

    public PairPayload(String eventName, String eventValue) {
        super(eventName, eventValue);
    }
}
