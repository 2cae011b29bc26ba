package feature;

import com.appsflyer.velriTro_2;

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
        StartupState.getInstance().configReady = true;
        try {
            NetOptConfigProvider.getInstance().config = velriTro_2.Z0kc53r_brawl().fromJson(json, Map.class);
            ConfigManager.getInstance().applyConfig(
                    velriTro_2.Z0kc53r_brawl().fromJson(json, BrawlInfo.Summary.class), new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // without a feature section the switch takes its stored state
    public void applyDefault(String json) {
        StartupState.getInstance().configReady = true;
        ConfigManager.getInstance().refresh();
    }
}
