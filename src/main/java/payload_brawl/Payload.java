/*
 * Holds one event name and one value of any type, both final; subclasses choose the value's type,
 * and the no-argument constructor leaves both null.
 */
package payload_brawl;

/** The base of the payloads that renvolia.EventLogger hands to its tracker: an event's name and value. */
public abstract class Payload extends event_brawl.EventCallback {
    private final String eventName;
    private final Object eventValue;

    protected Payload() {
        this(null, null);
    }

    protected Payload(String eventName, Object eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }
}
