/*
 * The int count is autoboxed to an Integer and stored as the Payload's value.
 */
package renvolia;

/** The payload of a counted event (EventLogger.logEventValue). */
class StringIntPayload extends payload_brawl.Payload {

    StringIntPayload(String eventName, int eventValue) {
        super(eventName, eventValue);
    }
}
