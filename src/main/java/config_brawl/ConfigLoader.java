/*
 * Reads the saved config through config.ConfigManager and exposes its version, a sample rate and a
 * loaded flag. Nothing is cached here: each getter asks its source again.
 */
package config_brawl;

import config.ConfigManager;
import core.StartupState;
import response.ClanDetails;

/** The remote config as the SDK facade loads it: the saved one (config.ConfigManager), its version and sample rate. */
public class ConfigLoader {
    private static final ConfigLoader instance = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return instance;
    }

    public void load() {
        // The results are not kept; the calls are made for their effect inside ConfigManager.
        ConfigManager.getInstance().getEnvelope();
        ConfigManager.getInstance().getSettings();
    }

    // set once a config has been taken in (feature.FeatureManager)
    public boolean isLoaded() {
        return StartupState.getInstance().configReady;
    }

    public String getConfigVersion() {
        ClanDetails.Envelope envelope = ConfigManager.getInstance().getEnvelope();
        // The version is taken from the envelope's error field; null when no envelope is saved.
        return envelope == null ? null : envelope.error;
    }

    public float getSampleRate() {
        // Taken from feature.ConfigManager, not config.ConfigManager.
        return feature.ConfigManager.getInstance().getSampleRate();
    }
}
