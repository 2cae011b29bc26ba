/*
 * Subclasses only declare fields, which toJSONObject reads by reflection. It walks from the
 * runtime class up to, but not including, EventCallback, and skips static, synthetic and null
 * fields.
 */
package event_brawl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event's payload as the trackers queue and send it: {@link #toJSONObject()} gives its fields that are set
 * by their own names.
 */
public abstract class EventCallback {

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // Subclass fields are written first. A superclass field with the same name then overwrites
        // the subclass value, because put replaces existing keys.
        for (Class<?> type = getClass(); type != EventCallback.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Without this check, synthetic fields such as an inner class's outer reference
                // would be written too.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                try {
                    // Needed to read private fields. If one field fails, the error is printed and
                    // the other fields still go in.
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // wrap turns collections, maps and arrays into their JSON forms.
                    if (value != null) json.put(field.getName(), JSONObject.wrap(value));
                } catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}
