package config_brawl;

import com.appsflyer.KvxRzOY_brawl_2;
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
        trackAppLaunch = KvxRzOY_brawl_2.K3m17Hn_brawl();
        configValue = SharedPrefsUtil.getByKey(KvxRzOY_brawl_2.getContext(), StorageKeys.appSdkConfigKey, "");
    }

    public boolean isTrackAppLaunch() {
        return trackAppLaunch;
    }

    public String getConfigValue() {
        return configValue;
    }
}
