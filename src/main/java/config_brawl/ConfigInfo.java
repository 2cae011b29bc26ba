/*
 * Reads the current settings from config.ConfigManager on every call, without caching. Each getter
 * returns one field of the settings, or null while there are none.
 */
package config_brawl;

import config.ConfigManager;
import model.ConfigResponse;

/** The name and label of the remote config's settings (config.ConfigManager). */
public class ConfigInfo {
    private static final ConfigInfo instance = new ConfigInfo();

    public static ConfigInfo getInstance() {
        return instance;
    }

    public String getName() {
        ConfigResponse.Settings settings = ConfigManager.getInstance().getSettings();
        return settings == null ? null : settings.name;
    }

    public String getLabel() {
        ConfigResponse.Settings settings = ConfigManager.getInstance().getSettings();
        // The label is the settings' value field.
        return settings == null ? null : settings.value;
    }
}
