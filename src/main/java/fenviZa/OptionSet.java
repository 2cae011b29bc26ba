package fenviZa;

import java.util.List;

import annotation_brawl.JsonKey;
import base_brawl.DataWrapper;
import decoder_brawl.StringDecoder;

public class OptionSet extends DataWrapper<List<OptionSet.Option>> {

    public class Option {

        @JsonKey("")
        public MatchData.Match match;

        @JsonKey("")
        public String label;
        
        @JsonKey("")
        public int id;

        @JsonKey("")
        public int status;

        @JsonKey("")
        public float weight;
        
        @JsonKey("")
        public Code code;
        
    }

    public class Code {
        
        @JsonKey("")
        public String value;
        
    }

    public static final String PRIMARY_KEY = StringDecoder.decode(new byte[]{}, "");

    public static final String SECONDARY_KEY = StringDecoder.decode(new byte[]{}, "");
    
}
