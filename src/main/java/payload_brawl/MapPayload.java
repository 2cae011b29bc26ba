/*
 * Hands the event name and the map to Payload; the reference is stored as is, so later changes to
 * the map show through.
 */
package payload_brawl;

import java.util.Map;

/** An event whose values are a map (renvolia.EventLogger.logMap). */
public class MapPayload extends Payload {

    public MapPayload(String eventName, Map<String, Object> eventValue) {
        super(eventName, eventValue);
    }
}
