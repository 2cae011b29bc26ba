/*
 * Hands the event name and the JSONObject straight to Payload, which keeps the object reference as
 * its value.
 */
package payload_brawl;

import org.json.JSONObject;

/** An event whose values are a JSON object (renvolia.EventLogger.logJson). */
public class JsonPayload extends Payload {

    public JsonPayload(String eventName, JSONObject eventValue) {
        super(eventName, eventValue);
    }
}
