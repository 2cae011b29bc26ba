/*
 * Unlike the other responses in this package, the payload is a List of Option, so one response
 * carries several options. Each Option wraps a MatchData.Match together with a label, id, status,
 * weight and a Code holding a string value. Two string constants are produced through
 * StringDecoder.
 */
package fenviZa;

import java.util.List;

import annotations.SerializedName;
import model.ApiResponse;
import decoder_brawl.StringDecoder;

public class OptionSet extends ApiResponse<List<OptionSet.Option>> {

    public class Option {

        @SerializedName("")
        public MatchData.Match match;

        @SerializedName("")
        public String label;
        
        @SerializedName("")
        public int id;

        @SerializedName("")
        public int status;

        @SerializedName("")
        public float weight;
        
        @SerializedName("")
        public Code code;
        
    }

    public class Code {
        
        @SerializedName("")
        public String value;
        
    }

    /**
     * Both keys are computed once, when the class is initialized, rather than on each access.
     */
    public static final String PRIMARY_KEY = StringDecoder.decode(new byte[]{}, "");

    public static final String SECONDARY_KEY = StringDecoder.decode(new byte[]{}, "");
    
}
