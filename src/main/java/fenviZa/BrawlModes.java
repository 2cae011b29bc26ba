package fenviZa;

import base_brawl.DataWrapper;

public class BrawlModes extends DataWrapper<BrawlModes.Item> {
    
    public class Item {
    }
    
}
