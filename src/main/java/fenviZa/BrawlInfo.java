/*
 * Defines the data shapes for an API response whose payload carries a timestamp, a code, a tag, a
 * configuration, a free-form extras map, a header summary and a game spec. Fields are mapped
 * through SerializedName annotations. Summary is the only type with logic: its parse method
 * overwrites its own fields from a JSONObject and leaves them untouched when the JSON is null.
 */
package fenviZa;

import java.util.Map;

import org.json.JSONObject;

import annotations.SerializedName;
import model.ApiResponse;
import decoder_brawl.StringDecoder;
import entity_brawl.GameData;
import allaVel.JsonUtil;

public class BrawlInfo extends ApiResponse<BrawlInfo.Payload> {
    
    /**
     * Static, so it can be created without a BrawlInfo instance; mode starts at 1 and level at 2
     * unless something overwrites them.
     */
    public static class Config {
        
        @SerializedName("")
        public String url;

        @SerializedName("")
        public String label;

        @SerializedName("")
        public int mode = 1;

        @SerializedName("")
        public int level = 2;
        
    }

    /**
     * An inner class, so creating one outside deserialization needs an enclosing BrawlInfo
     * instance, although the static Payload refers to it.
     */
    public class Summary {
        
        @SerializedName("")
        public String summary;
        
        @SerializedName("")
        public String description;
        
        /**
         * Starts false, and parse passes the current value as the default for the lookup.
         */
        @SerializedName("")
        public boolean enabled = false;

        // Reads the fields from the given JSON, passing the current values as fallbacks.
        public void parse(Summary target, JSONObject json) {
            // Any exception is printed and swallowed. Fields are set in the order enabled,
            // summary, description, so a failure part way keeps the values already assigned and
            // leaves the rest as they were.
            try {
                if (json != null) {
                    enabled = JsonUtil.getBoolean(json, StringDecoder.decode(new byte[]{}, ""), enabled);
                    summary = JsonUtil.getString(json, StringDecoder.decode(new byte[]{}, ""), summary);
                    description = JsonUtil.getString(json, StringDecoder.decode(new byte[]{}, ""), description);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

    }

    public class Tag {
        
        @SerializedName("")
        public String value;

    }

    public static class Payload {
        
        @SerializedName("")
        public long timestamp;

        @SerializedName("")
        public String code;

        @SerializedName("")
        public Tag tag;

        @SerializedName("")
        public Config config;

        @SerializedName("")
        public Map<String, Object> extras;

        @SerializedName("")
        public Summary header;

        /**
         * Stays null unless deserialization supplies a spec.
         */
        @SerializedName("")
        public GameData.Spec spec = null;

    }
    
}
