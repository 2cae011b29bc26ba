package renvolia;

/** Holds the payload of a counted event (EventLogger.logEventValue). */
class Ulwe9eb_brawl {

    static class StringIntPayload extends payload_brawl.Payload {

        StringIntPayload(String eventName, int eventValue) {
            super(eventName, eventValue);
        }
    }
}
