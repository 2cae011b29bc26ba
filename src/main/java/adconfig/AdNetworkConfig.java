/*
 * Holds one ad network record: a numeric id and status, plus a nested network with its name and ad
 * unit.
 */
package adconfig;

import adunit.AdUnitConfig;

import annotations.SerializedName;

public class AdNetworkConfig {
    @SerializedName("")
    public long id;
    @SerializedName("")
    public int status;
    @SerializedName("")
    public Network network;

    /**
     * An inner class, so each Network instance needs an enclosing AdNetworkConfig.
     */
    public class Network {
        @SerializedName("")
        public String name;
        @SerializedName("")
        public AdUnitConfig.AdUnit adUnit;

    }
}
