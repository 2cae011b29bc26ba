package fenviZa;

import java.util.List;

import annotation_brawl.JsonKey;
import base_brawl.DataWrapper;
import entity_brawl.GameData;
import entity_brawl.PlayerData;

public class MatchData extends DataWrapper<MatchData.Schedule> {
    
    public class MapInfo {
        
        @JsonKey("")
        public String name;

    }

    public class Entry {
        
        @JsonKey("")
        public long id;

        @JsonKey("")
        public MapInfo map;

    }

    public class Modifier {

        @JsonKey("")
        public String type;

        @JsonKey("")
        public float weight;
        
    }

    public class Team {

        @JsonKey("")
        public String name;

        @JsonKey("")
        public String icon;

        @JsonKey("")
        public String key;

    }

    public class Score {

        @JsonKey("")
        public long points;
        
        @JsonKey("")
        public int rank;

    }

    public class Match {
        
        @JsonKey("")
        public GameData.Section section;
        
        @JsonKey("")
        public int id;

        @JsonKey("")
        public String title;

        @JsonKey("")
        public List<PlayerData.Player> players;

        @JsonKey("")
        public float rating;

        @JsonKey("")
        public List<Modifier> modifiers;

        @JsonKey("")
        public int type;

    }

    public class Schedule {

        @JsonKey("")
        public List<MatchData.Match> matches;

        @JsonKey("")
        public List<MatchData.Entry> upcoming;

        @JsonKey("")
        public List<MatchData.Entry> featured;
        
    }
    
}
