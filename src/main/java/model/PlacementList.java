/*
 * A single list of PlacementEntry records, each pairing a product id with an expiry time held as a
 * long.
 */
package model;

import java.util.List;

/** The user's subscriptions as the game's server pushes them, each with its expiry. */
public class PlacementList {
    public List<PlacementEntry> placements;

    public static class PlacementEntry {
        public String productId;
        public long expireTime;
    }
}
