package fenviZa;

import base_brawl.DataWrapper;

public class SeasonList extends DataWrapper<SeasonList.Season> {
    public class Season {
    }
}
