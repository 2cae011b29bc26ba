package fenviZa;

import annotation_brawl.JsonKey;
import base_brawl.DataWrapper;

public class ModifierList extends DataWrapper<ModifierList.Entry> {
    
    public class Entry {
        @JsonKey("")
        public long id;
    }

}
