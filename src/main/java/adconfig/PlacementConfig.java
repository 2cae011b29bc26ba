/*
 * Holds a list of placements, each pairing a name with a long interval.
 */
package adconfig;

import java.util.List;

import annotations.SerializedName;

public class PlacementConfig {
    @SerializedName("")
    public List<Placement> placements;

    public class Placement {
        @SerializedName("")
        public String name;
        @SerializedName("")
        public long interval;
    }
}
