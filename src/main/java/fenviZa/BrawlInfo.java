package fenviZa;

import java.util.Map;

import org.json.JSONObject;

import annotation_brawl.JsonKey;
import base_brawl.DataWrapper;
import decoder_brawl.StringDecoder;
import entity_brawl.GameData;
import privilor.JsonHelper;

public class BrawlInfo extends DataWrapper<BrawlInfo.Payload> {
    
    public class Config {
        
        @JsonKey("")
        public String url;

        @JsonKey("")
        public String label;

        @JsonKey("")
        public int mode = 1;

        @JsonKey("")
        public int level = 2;
        
    }

    public class Summary {
        
        @JsonKey("")
        public String summary;
        
        @JsonKey("")
        public String description;
        
        @JsonKey("")
        public boolean enabled = false;

        // Reads the fields from the given JSON, passing the current values as fallbacks.
        public void parse(Summary target, JSONObject json) {
            try {
                if (json != null) {
                    enabled = JsonHelper.getBoolean(json, StringDecoder.decode(new byte[]{}, ""), enabled);
                    summary = JsonHelper.getString(json, StringDecoder.decode(new byte[]{}, ""), summary);
                    description = JsonHelper.getString(json, StringDecoder.decode(new byte[]{}, ""), description);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

    }

    public class Tag {
        
        @JsonKey("")
        public String value;

    }

    public static class Payload {
        
        @JsonKey("")
        public long timestamp;

        @JsonKey("")
        public String code;

        @JsonKey("")
        public Tag tag;

        @JsonKey("")
        public Config config;

        @JsonKey("")
        public Map<String, Object> extras;

        @JsonKey("")
        public Summary header;

        @JsonKey("")
        public GameData.Spec spec = null;

    }
    
}
