package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad (the SDK is not served here): an ad of the stand-in network,
 * which earns nothing.
 */
public class MaxAd {
    private final String adUnitId;
    private final String placement;

    public MaxAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Always 0 here, while MAX gives the ad's estimated revenue.
     */
    public double getRevenue() {
        return 0;
    }

    public String getNetworkPlacement() {
        return placement;
    }
}
