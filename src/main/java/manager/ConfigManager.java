/*
 * Holds one process-wide profile, hands its sections to the networking, attribution and ad
 * components, and answers typed lookups from its extras map. The profile comes from a login
 * response passed to apply, or from a file read by loadProfile when nothing is cached yet.
 * saveConfig writes a JSON section taken from a raw string to a file but never touches the cached
 * profile. getProfile is the lazy entry point that every lookup except getRating goes through.
 */
package manager;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.GsonProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.AdManager;
import api.LoginResponse;
import crypto.StringCipher;
import mediation.NetOptConfigLoader;
import response.ClanDetails;
import privilor.AppHelper;

import org.json.JSONObject;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static String TAG = StringCipher.decode(new byte[]{}, "");
    /**
     * Shared by all methods. It stays null until apply receives a config or loadProfile finds a
     * profile with a version; once set, only apply replaces it.
     */
    private ClanDetails.ClanInfo cachedProfile = null;
    private String pendingKey = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Expects a non-null response, and a response without data changes nothing. A null config
     * keeps whatever profile is already cached, so a profile loaded from the file stays in use.
     */
    public void apply(LoginResponse response) {
        if (response.data == null) {
            return;
        }

        if (response.data.config != null) {
            cachedProfile = response.data.config;
        }

        // Fills the cache from the file when neither this response nor an earlier call supplied a
        // profile. Only a profile with a version is pushed to the other components below.
        getProfile();
        if (cachedProfile != null && cachedProfile.version != null) {
            try {
                // From each localized entry's inner map, takes the value under one fixed key, so
                // an entry k -> {fixedKey: v} becomes k -> v, and an inner map without that key
                // yields null. Any exception, such as a null localized map, is swallowed and only
                // skips the custom data.
                Iterator<Map.Entry<String, Map<String, String>>> iterator = cachedProfile.localized.entrySet().iterator();
                Map<String, Object> values = new HashMap<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = iterator.next();
                    values.put(entry.getKey(), entry.getValue().get(StringCipher.decode(new byte[]{}, "")));
                }
                if (!values.isEmpty()) {
                    com.appsflyer.AttributionSdk.setCustomData(values);
                }

            } catch (Exception e) {
            }
        }
        // Each section below is serialized back to JSON and handed to its own consumer. A missing
        // or empty section only logs, and the other sections are still processed.
        if (cachedProfile != null && cachedProfile.version != null) {
            if (cachedProfile.flags != null && !cachedProfile.flags.isEmpty()) {
                NetOptConfigLoader.getInstance().loadConfig(GsonProvider.gson().toJson(cachedProfile.flags));
            } else {
                Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
                NetOptConfigLoader.getInstance().loadDefaultConfig("");
            }
            // The primary ad config wins; the history entry is only used when it is missing
            if (cachedProfile.ranks != null && !cachedProfile.ranks.isEmpty()) {
                AdManager.getInstance().loadAdConfig(GsonProvider.gson().toJson(cachedProfile.ranks));
            } else if (cachedProfile.historyByDate != null && !cachedProfile.historyByDate.isEmpty()) {
                AdManager.getInstance().loadAdConfig(GsonProvider.gson().toJson(cachedProfile.historyByDate));
            } else {
                Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
            }
            if (cachedProfile.indexes != null && !cachedProfile.indexes.isEmpty()) {
                AdManager.getInstance().loadPlacementConfig(GsonProvider.gson().toJson(cachedProfile.indexes));
            } else {
                Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
            }
            if (cachedProfile.membersByClan != null && !cachedProfile.membersByClan.isEmpty()) {
                AdManager.getInstance().setupInterstitialAds(GsonProvider.gson().toJson(cachedProfile.membersByClan));
            } else {
                Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
            }
        } else {
            Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
        }
    }

    /**
     * Reads two nested objects out of the raw JSON and persists the inner one only if it has a
     * given field with non-empty text. A missing key at any level, or malformed JSON, is logged
     * and nothing is written. Because cachedProfile is not updated, the saved file only matters
     * while the cache is still null.
     */
    public void saveConfig(String content) {
        try {
            JSONObject section = new JSONObject(content).getJSONObject(StringCipher.decode(new byte[]{}, ""));
            try {
                if (!section.has(StringCipher.decode(new byte[]{}, ""))) {
                    return;
                }

                section = section.getJSONObject(StringCipher.decode(new byte[]{}, ""));
                if (!section.has(StringCipher.decode(new byte[]{}, ""))) {
                    return;
                }
                if (!TextUtils.isEmpty(section.getString(StringCipher.decode(new byte[]{}, "")))) {
                    String configJson = section.toString();
                    if (!TextUtils.isEmpty(configJson)) {
                        AppHelper.saveFile(AppState.getContext(), StringCipher.decode(new byte[]{}, ""), configJson, true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * When loadProfile finds nothing usable, the cache stays null and the file is read again on
     * the next call.
     */
    public ClanDetails.ClanInfo getProfile() {
        if (cachedProfile == null) {
            cachedProfile = loadProfile();
        }
        return cachedProfile;
    }

    /**
     * Reads the field directly instead of through getProfile, so it returns 0 until apply or
     * another accessor has filled the cache. A missing rating also gives 0.
     */
    public float getRating() {
        try {
            if (cachedProfile != null && cachedProfile.rating != null) {
                return cachedProfile.rating.value;
            }
            return 0;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A file that is empty, parses to null or lacks a version yields null, which leaves the
     * profile uncached.
     */
    private ClanDetails.ClanInfo loadProfile() {
        ClanDetails.ClanInfo profile = null;
        String content = AppHelper.loadFile(AppState.getContext(), StringCipher.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(content)) {
            profile = GsonProvider.gson().fromJson(content, ClanDetails.ClanInfo.class);
            if (profile == null || profile.version == null) {
                profile = null;
            }
        }
        return profile;
    }

    public boolean getEnableFunc(String key) {
        return getBooleanValue(key, false);
    }

    /**
     * Looks the key up in the profile's extras and returns defaultValue when there is no profile,
     * no extras or no such key.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        Map customValues;
        ClanDetails.ClanInfo profile = getProfile();
        if (profile == null || profile.extras == null) {
            customValues = null;
        } else {
            customValues = profile.extras;
        }

        if (customValues != null && customValues.containsKey(key)) {
            String value = customValues.get(key).toString();
            try {
                // The text true or false parses directly. Numeric text such as 1.0 fails here and
                // falls through to the numeric check.
                return GsonProvider.gson().fromJson(value, boolean.class);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Numeric flags count as enabled only when equal to 1
                    if (Double.parseDouble(value) == 1.0d) {
                        return true;
                    }
                    // So 0 or 2 returns defaultValue, not false. Text that is neither boolean nor
                    // numeric ends in the catch below with the same result.
                    return defaultValue;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return defaultValue;
                }
            }
        } else {
            Log.v(TAG, StringCipher.decode(new byte[]{}, "") + key);
            return defaultValue;
        }
    }

    /**
     * Uses the same lookup as getBooleanValue and parses the stored value's text as a float: 2.5
     * gives 2.5f, while text that is not a number returns defaultValue.
     */
    public float getNumberValue(String key, float defaultValue) {
        Map customValues;
        ClanDetails.ClanInfo profile = getProfile();
        if (profile == null || profile.extras == null) {
            customValues = null;
        } else {
            customValues = profile.extras;
        }

        if (customValues != null && customValues.containsKey(key)) {
            String value = customValues.get(key).toString();
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } else {
            Log.v(TAG, StringCipher.decode(new byte[]{}, "") + key);
            return defaultValue;
        }
    }

    /**
     * Returns the stored value's toString, so a number kept in extras comes back in its text form.
     * The default is used only when the key or the extras map is missing.
     */
    public String getStringValue(String key, String defaultValue) {
        Map customValues;
        ClanDetails.ClanInfo profile = getProfile();
        if (profile == null || profile.extras == null) {
            customValues = null;
        } else {
            customValues = profile.extras;
        }

        if (customValues != null && customValues.containsKey(key)) {
            try {
                return customValues.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } else {
            Log.v(TAG, StringCipher.decode(new byte[]{}, "") + key);
            return defaultValue;
        }
    }

    /**
     * Prefers tags over scores: scores is returned only when tags is null, and null is returned
     * when there is no profile or neither map is set. The map returned is the profile's own field,
     * so changing it changes the cached profile.
     */
    public Map<String, Object> getCustomMap() {
        if (getProfile() != null) {
            if (getProfile().tags != null) {
                return getProfile().tags;
            }
            if (getProfile().scores != null) {
                return getProfile().scores;
            }
        }
        return null;
    }
}
