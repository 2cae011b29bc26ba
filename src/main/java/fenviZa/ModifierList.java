package fenviZa;

import annotations.SerializedName;
import base_brawl.DataWrapper;

public class ModifierList extends DataWrapper<ModifierList.Entry> {
    
    public class Entry {
        @SerializedName("")
        public long id;
    }

}
