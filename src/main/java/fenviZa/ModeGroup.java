package fenviZa;

import base_brawl.DataWrapper;

public class ModeGroup extends DataWrapper<ModeGroup.Entry> {
    public class Entry {
    }
}
