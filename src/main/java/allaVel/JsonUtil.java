/*
 * Reads a typed value from a JSONObject and returns the caller's default instead of throwing when
 * the key is absent, the value cannot be converted or the object is null. Each getter checks has
 * first, then delegates to the matching org.json getter inside a catch-all.
 */
package allaVel;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    public static int getInt(JSONObject jo, String key, int defaultValue) {
        try {
            if (jo.has(key)) {
                // org.json converts where it can: {"n":"12"} yields 12, while {"n":"abc"} makes
                // getInt throw and the default is returned.
                return jo.getInt(key);
            }
        } catch (Exception e) {
            
        }
        // Also reached when jo is null, since the NullPointerException from has is caught above.
        return defaultValue;
    }
    
    public static long getLong(JSONObject jo, String key, long defaultValue) {
        try {
            if (jo.has(key)) {
                return jo.getLong(key);
            }
        } catch (Exception e) {
            
        }
        return defaultValue;
    }
    
    public static double getDouble(JSONObject jo, String key, double defaultValue) {
        try {
            if (jo.has(key)) {
                return jo.getDouble(key);
            }
        } catch (Exception e) {
            
        }
        return defaultValue;
    }
    
    public static boolean getBoolean(JSONObject jo, String key, boolean defaultValue) {
        try {
            if (jo.has(key)) {
                return jo.getBoolean(key);
            }
        } catch (Exception e) {
            
        }
        return defaultValue;
    }
    
    public static String getString(JSONObject jo, String key, String defaultValue) {
        try {
            if (jo.has(key)) {
                return jo.getString(key);
            }
        } catch (Exception e) {
            
        }
        return defaultValue;
    }
    
    public static JSONArray getJSONArray(JSONObject jo, String key, JSONArray defaultValue) {
        try {
            if (jo.has(key)) {
                return jo.getJSONArray(key);
            }
        } catch (Exception e) {
            
        }
        return defaultValue;
    }
    
    public static JSONObject getJSONObject(JSONObject jo, String key, JSONObject defaultValue) {
        try {
            if (jo.has(key)) {
                return jo.getJSONObject(key);
            }
        } catch (Exception e) {
            
        }
        return defaultValue;
    }
}
