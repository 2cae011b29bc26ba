/*
 * Passes the type as the event name and its parameter as the value to Payload unchanged.
 */
package payload_brawl;

/** An event of a type and its parameter (renvolia.EventLogger.logTypedEvent). */
public class TypedPayload extends Payload {

    public TypedPayload(String eventName, String eventValue) {
        super(eventName, eventValue);
    }
}
