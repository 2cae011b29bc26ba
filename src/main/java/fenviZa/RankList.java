package fenviZa;

import base_brawl.DataWrapper;

public class RankList extends DataWrapper<RankList.Item> {
    
    public class Item {
    }

}
