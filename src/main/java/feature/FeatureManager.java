/*
 * Receives the remote config's JSON and marks the startup config ready. applyConfig then parses
 * the JSON twice: as a plain Map for NetOptConfigProvider, and as a BrawlInfo.Summary plus a
 * JSONObject for the feature ConfigManager. applyDefault skips parsing and only asks ConfigManager
 * to refresh.
 */
package feature;

import com.appsflyer.GsonProvider;

import core.StartupState;
import fenviZa.BrawlInfo;

import java.util.Map;

import org.json.JSONObject;

/** Hands the remote config's feature section (config.ConfigManager) to the feature switch. */
public class FeatureManager {

    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public void applyConfig(String json) {
        // Set before parsing, so startup proceeds even when the JSON fails to parse.
        StartupState.getInstance().configReady = true;
        try {
            // If this parse throws, the feature switch is not updated either, and the error is
            // only printed.
            NetOptConfigProvider.getInstance().config = GsonProvider.gson().fromJson(json, Map.class);
            ConfigManager.getInstance().applyConfig(
                    GsonProvider.gson().fromJson(json, BrawlInfo.Summary.class), new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // without a feature section the switch takes its stored state
    public void applyDefault(String json) {
        // Marks the config ready first, as applyConfig does.
        StartupState.getInstance().configReady = true;
        ConfigManager.getInstance().refresh();
    }
}
