/*
 * Keeps one shared instance that tracks a remote enabled flag and pushes it to the network
 * optimization controller, the service and a persisted preference. applyConfig stores or merges
 * the incoming summary, logs the state, and reconfigures everything only when the flag differs
 * from the last applied value. Before any config exists, isEnabled and refresh fall back to the
 * persisted preference, which defaults to whether an attribution id is present. The fields config,
 * previousEnabled, initialized and deviceIdEnabled carry state between these calls.
 */
package feature;

import core.NetOptService;
import core.StartupState;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.GsonProvider;

import renvolia.EventLogger;

import fenviZa.BrawlInfo;

import app.AppStatus;
import crypto.StringCipher;
import util.EventReporter;
import manager.UserInfoManager;
import util.SharedPrefsUtil;

import org.json.JSONObject;

public class ConfigManager {
    private static String TAG = "";
    private static final ConfigManager instance;

    static {
        TAG = StringCipher.decrypt(new byte[]{}, "");
        // TAG is assigned first in this block, so it is already set when the instance is built.
        instance = new ConfigManager();
    }

    private boolean initialized = false;

    public static ConfigManager getInstance() {
        return instance;
    }

    public BrawlInfo.Summary config = null;
    public boolean previousEnabled = false;

    public void applyConfig(BrawlInfo.Summary config, JSONObject jsonObject) {
        // The first non-null summary is kept as the object; later calls parse new values into it
        // instead of replacing it.
        if (this.config == null) {
            this.config = config;
        } else {
            this.config.parse(config, jsonObject);
        }
        if (this.config == null) {
            return;
        }
        String propertyName = StringCipher.decrypt(new byte[]{}, "");
        String value = this.config.enabled ? StringCipher.decrypt(new byte[]{}, "") : StringCipher.decrypt(new byte[]{}, "");
        EventLogger.logPairEvent(propertyName, value, true);
        // This runs only on a transition, for example previousEnabled false and config.enabled
        // true.
        if (this.config.enabled != previousEnabled) {
            if (com.appsflyer.AppFlags.isNetOptEnabled()) {
                // The controller gets the provider's config as JSON only when enabled and a config
                // exists; otherwise the empty string clears it.
                if (this.config.enabled && NetOptConfigProvider.getInstance().getConfig() != null) {
                    NetOptCtrl.getInstance().setNetOptConfig(GsonProvider.gson().toJson(NetOptConfigProvider.getInstance().getConfig()), "" + UserInfoManager.getInstance().getUid());
                } else {
                    Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
                    NetOptCtrl.getInstance().setNetOptConfig("", "" + UserInfoManager.getInstance().getUid());
                }
            }


            EventLogger.logPairEvent(StringCipher.decrypt(new byte[]{}, ""), this.config.enabled ? StringCipher.decrypt(new byte[]{}, "") : StringCipher.decrypt(new byte[]{}, ""), true);
            NetOptService.getInstance().setEnabled(this.config.enabled);
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), StringCipher.decrypt(new byte[]{}, ""), this.config.enabled);
        } else {
            // previousEnabled starts false, so a first config of false is not a transition. If
            // isEnabled had earlier fallen back to true and set deviceIdEnabled, this branch turns
            // the service off.
            if (!this.config.enabled && !initialized && deviceIdEnabled) {
                EventLogger.logPairEvent(StringCipher.decrypt(new byte[]{}, ""), this.config.enabled ? StringCipher.decrypt(new byte[]{}, "") : StringCipher.decrypt(new byte[]{}, ""), true);
                NetOptService.getInstance().setEnabled(this.config.enabled);
            }
            if (!this.config.enabled && com.appsflyer.AppFlags.isNetOptEnabled()) {
                Log.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
                NetOptCtrl.getInstance().setNetOptConfig("", "" + UserInfoManager.getInstance().getUid());
            }
        }

        previousEnabled = this.config.enabled;
        if (!initialized) {
            // The first apply persists the flag even when no transition happened.
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), StringCipher.decrypt(new byte[]{}, ""), this.config.enabled);
            initialized = true;
        }
        if (isEnabled()) {
            EventReporter.onEvent(AppState.getContext(), StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, ""));
        }
    }

    public String userId;

    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.userId = userId;
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, "") + userId);
        NetOptService.getInstance().setUserId(userId);
    }

    public void refresh()
    {
        // refresh acts only before any config is applied, and only once startup reports its config
        // as ready.
        if (this.config==null&& StartupState.getInstance().configReady){
            boolean enabled = isEnabled();
            EventLogger.logPairEvent(StringCipher.decrypt(new byte[]{}, ""), enabled ? StringCipher.decrypt(new byte[]{}, "") : StringCipher.decrypt(new byte[]{}, ""), true);
            NetOptService.getInstance().setEnabled(enabled);
        }
    }

    public String getUserId() {
        return userId;
    }

    private boolean deviceIdEnabled = false;

    private boolean hasDeviceId() {
        String id = com.appsflyer.AttributionSdk.getAttributionId();
        Log.v(TAG, StringCipher.decrypt(new byte[]{}, "") + id);
        return !TextUtils.isEmpty(id);
    }

    public boolean isEnabled() {
        if (config != null) {
            // True if either the current config or the last applied value is enabled.
            return previousEnabled || config.enabled;
        }
        // Until the app is ready, this returns previousEnabled, which stays false until
        // applyConfig runs.
        if (!AppStatus.getInstance().isReady()) {
            return previousEnabled;
        }
        // Without a remote config, fall back to the persisted flag.
        boolean deviceIdEnabled = hasDeviceId();
        // With no stored value, the default is true exactly when an attribution id is present.
        boolean enabled = SharedPrefsUtil.getByKey(AppState.getContext(), StringCipher.decrypt(new byte[]{}, ""), Boolean.valueOf(deviceIdEnabled));
        if (enabled) {
            this.deviceIdEnabled = true;
        }
        return enabled;
    }

    /**
     * Fixed at 100 regardless of config.
     */
    public float getSampleRate() {
        return 100;
    }
}
