/*
 * Holds one shared map of ad settings. The setter replaces the whole map by reference, and the
 * getter returns that same map object, so a caller that changes it changes what every later reader
 * sees.
 */
package adconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad platform's settings, from the config's ad section (ads.AdManager.loadAdConfig):
 * ads.AdManager.init hands them to the ad SDKs.
 */
public class AdConfigProvider {
    private static final AdConfigProvider INSTANCE = new AdConfigProvider();
    /**
     * Starts empty, so a read before setAdConfig gets an empty map rather than null.
     */
    private Map<String, String> adConfig = new HashMap<>();

    public static AdConfigProvider getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(Map<String, String> adConfig) {
        this.adConfig = adConfig;
    }
}
