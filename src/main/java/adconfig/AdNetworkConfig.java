package adconfig;

import adunit.AdUnitConfig;

import serialization.JsonName;

public class AdNetworkConfig {
    @JsonName("")
    public long id;
    @JsonName("")
    public int status;
    @JsonName("")
    public Network network;

    public class Network {
        @JsonName("")
        public String name;
        @JsonName("")
        public AdUnitConfig.AdUnit adUnit;

    }
}
