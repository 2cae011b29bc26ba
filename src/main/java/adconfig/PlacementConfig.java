package adconfig;

import java.util.List;

import serialization.JsonName;

public class PlacementConfig {
    @JsonName("")
    public List<Placement> placements;

    public class Placement {
        @JsonName("")
        public String name;
        @JsonName("")
        public long interval;
    }
}
