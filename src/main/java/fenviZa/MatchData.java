/*
 * Describes a match schedule response. The payload Schedule holds a list of matches plus two lists
 * of entries, upcoming and featured. Each Entry pairs an id with a MapInfo. Each Match combines a
 * section, an id, a title, players, a rating, a type and a list of Modifier items. Every nested
 * type is an inner class, so building one outside deserialization needs an enclosing MatchData
 * instance.
 */
package fenviZa;

import java.util.List;

import annotations.SerializedName;
import model.ApiResponse;
import entity_brawl.GameData;
import entity_brawl.PlayerData;

public class MatchData extends ApiResponse<MatchData.Schedule> {
    
    public class MapInfo {
        
        @SerializedName("")
        public String name;

    }

    public class Entry {
        
        @SerializedName("")
        public long id;

        @SerializedName("")
        public MapInfo map;

    }

    public class Modifier {

        @SerializedName("")
        public String type;

        @SerializedName("")
        public float weight;
        
    }

    public class Team {

        @SerializedName("")
        public String name;

        @SerializedName("")
        public String icon;

        @SerializedName("")
        public String key;

    }

    public class Score {

        @SerializedName("")
        public long points;
        
        @SerializedName("")
        public int rank;

    }

    /**
     * Also reused by OptionSet, where each Option holds one Match.
     */
    public class Match {
        
        @SerializedName("")
        public GameData.Section section;
        
        @SerializedName("")
        public int id;

        @SerializedName("")
        public String title;

        @SerializedName("")
        public List<PlayerData.Player> players;

        @SerializedName("")
        public float rating;

        @SerializedName("")
        public List<Modifier> modifiers;

        @SerializedName("")
        public int type;

    }

    public class Schedule {

        @SerializedName("")
        public List<MatchData.Match> matches;

        /**
         * Shares the Entry type with featured, so both lists carry an id and a map per item.
         */
        @SerializedName("")
        public List<MatchData.Entry> upcoming;

        @SerializedName("")
        public List<MatchData.Entry> featured;
        
    }
    
}
