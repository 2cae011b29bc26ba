/*
 * Keeps a running maximum: each setPlacementConfig call can only raise the stored interval to the
 * largest placement interval seen so far, never lower it. getSampleRate returns 100 on every call,
 * regardless of any config.
 */
package settings;

import adconfig.PlacementConfig;

/**
 * When an interstitial may be shown: the share of requests that show one (a percentage), and the
 * least time between two of them, the longest interval of the config's placements.
 */
public class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();
    private long interstitialIntervalSeconds = 0;

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public float getSampleRate() {
        return 100;
    }

    public long getInterstitialIntervalSeconds() {
        return interstitialIntervalSeconds;
    }

    public void setPlacementConfig(PlacementConfig config) {
        // A null config or a null placement list leaves the interval as it was.
        if (config == null || config.placements == null) {
            return;
        }
        // Example: intervals 30, 120 and 60 leave 120; a later config whose largest is 45 keeps
        // 120, and since the start is 0 the result is never negative.
        for (PlacementConfig.Placement placement : config.placements) {
            interstitialIntervalSeconds = Math.max(interstitialIntervalSeconds, placement.interval);
        }
    }
}
