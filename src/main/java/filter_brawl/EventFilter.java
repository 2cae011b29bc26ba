/*
 * Drops an event when its value equals the last value accepted under its name, and otherwise
 * records that value and lets it through. Map and pair events share one table, keyed by name only.
 */
package filter_brawl;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** Lets a map or pair event through unless it repeats the value last let through under its name. */
public class EventFilter {

    private static final EventFilter INSTANCE = new EventFilter();
    private final Map<String, Object> lastValues = new HashMap<>();

    public static EventFilter getInstance() {
        return INSTANCE;
    }

    public boolean acceptMap(String eventName, Map<String, Object> eventValue) {
        // The map is copied here, so later changes to the caller's map cannot alter the stored
        // value or the next comparison.
        return accept(eventName, eventValue == null ? null : new HashMap<>(eventValue));
    }

    public boolean acceptPair(String eventName, String value) {
        return accept(eventName, value);
    }

    /**
     * Example: pair ("a", "x") passes, the same pair again fails, ("a", "y") passes, and then "x"
     * passes again. A first null passes and a repeated null fails.
     */
    private synchronized boolean accept(String eventName, Object value) {
        if (lastValues.containsKey(eventName) && Objects.equals(lastValues.get(eventName), value)) {
            return false;
        }
        lastValues.put(eventName, value);
        return true;
    }
}
