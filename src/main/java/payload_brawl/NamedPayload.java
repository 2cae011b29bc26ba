/*
 * Passes the event name and the string parameter to Payload unchanged; it adds no fields or
 * behavior of its own.
 */
package payload_brawl;

/** An event of a named category and its parameter (renvolia.EventLogger.logNamedEvent). */
public class NamedPayload extends Payload {

    public NamedPayload(String eventName, String eventValue) {
        super(eventName, eventValue);
    }
}
