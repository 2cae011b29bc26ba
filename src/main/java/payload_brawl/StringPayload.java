/*
 * Passes the event name and string value to Payload, unchanged and without adding any fields.
 */
package payload_brawl;

/** An event with a string value (renvolia.EventLogger.logEvent). */
public class StringPayload extends Payload {

    public StringPayload(String eventName, String eventValue) {
        super(eventName, eventValue);
    }
}
