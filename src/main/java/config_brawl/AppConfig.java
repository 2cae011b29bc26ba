/*
 * Captures two launch values when load runs and returns those captured values until load runs
 * again: AppState's first-launch flag and the saved SDK config string.
 */
package config_brawl;

import com.appsflyer.AppState;
import com.appsflyer.StorageKeys;

import util.SharedPrefsUtil;

/**
 * What the bridge hands the game when it starts: whether the game tracks this launch (the app's
 * first) and the SDK config that the app saved.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private boolean trackAppLaunch;
    private String configValue;

    public static AppConfig getInstance() {
        return instance;
    }

    public void load() {
        // Reads AppState's cached flag, so repeated loads in one process give the same answer.
        trackAppLaunch = AppState.isFirstLaunch();
        // Defaults to an empty string when nothing is saved; before any load, getConfigValue
        // returns null.
        configValue = SharedPrefsUtil.getByKey(AppState.getContext(), StorageKeys.appSdkConfigKey, "");
    }

    public boolean isTrackAppLaunch() {
        return trackAppLaunch;
    }

    public String getConfigValue() {
        return configValue;
    }
}
