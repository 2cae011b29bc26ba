/*
 * Keeps one process-wide copy of remote configuration and hands its sections to feature,
 * attribution and ad components. handleResponse caches the config envelope and settings from a
 * response, then sends each non-empty section onward as Gson JSON, logging instead when a section
 * is empty. When the cached fields are null, the getters load them lazily from files. The typed
 * lookups read keys from the envelope's extras map. saveConfig separately parses a raw JSON string
 * and writes selected parts of it to files.
 */
package config;

import response.ClanDetails;
import model.ConfigResponse;

import android.text.TextUtils;
import android.util.Log;

import ads.AdManager;
import codec.StringCodec;
import com.appsflyer.AppState;
import com.appsflyer.GsonProvider;
import feature.FeatureManager;
import privilor.AppHelper;
import util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    private static String TAG = StringCodec.decode(new byte[]{}, "");
    /**
     * Created eagerly when the class loads. The fields below are plain and unsynchronized, so
     * callers on different threads share them without locking.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Null until a response carries config or the file load succeeds. After that it is cached and
     * replaced only by a later response with config.
     */
    private ClanDetails.Envelope envelope = null;
    /**
     * Set only when both name and value are non-empty. Otherwise it keeps its previous value.
     */
    private ConfigResponse.Settings settings = null;
    /**
     * Holds the last non-empty decompression result, so a later decompression that yields nothing
     * leaves the older text in place.
     */
    private String resolvedValue = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the config and settings of a response and hands each config section on.
     *
     * @param response the received response
     */
    public void handleResponse(ConfigResponse response) {
        // With no data, nothing is cached or dispatched, and no defaults are applied either.
        if (response.data == null) {
            return;
        }
        if (response.data.config != null) {
            // The response's version is stored in the envelope's error field. A response without
            // config leaves the previously cached envelope untouched.
            ClanDetails.Envelope envelope = new ClanDetails.Envelope();
            envelope.data = response.data.config;
            envelope.error = response.data.version;
            this.envelope = envelope;
        }

        if (response.data.settings != null
                && !TextUtils.isEmpty(response.data.settings.name)
                && !TextUtils.isEmpty(response.data.settings.value)) {
            this.settings = response.data.settings;
        }

        // This reads the field, not the response, so settings kept from an earlier call are
        // decompressed again when this response has none.
        if (settings != null && !TextUtils.isEmpty(settings.value)) {
            String resolvedValue = AppHelper.decompressString(settings.value);
            if (!TextUtils.isEmpty(resolvedValue)) {
                this.resolvedValue = resolvedValue;
                // The decoded value is written to the log only on debuggable builds.
                if (SharedPrefsUtil.isDebuggable(AppState.getContext())) {
                    Log.v(TAG, this.resolvedValue);
                }
            }
        }
        // Falls back to the stored envelope when the response carried none
        getEnvelope();
        // A non-empty flags map goes to FeatureManager as Gson JSON. Anything else makes it fall
        // back to applyDefault with an empty string.
        if (envelope != null && envelope.data != null
                && envelope.data.flags != null
                && !envelope.data.flags.isEmpty()) {
            FeatureManager.getInstance().applyConfig(
                    GsonProvider.gson().toJson(envelope.data.flags));
        } else {
            Log.v(ConfigManager.TAG, StringCodec.decode(
                    new byte[]{

                    }, ""));
            FeatureManager.getInstance().applyDefault("");
        }
        if (envelope != null && envelope.data != null
                && envelope.data.localized != null
                && !envelope.data.localized.isEmpty()) {
            // Any exception here, such as a null inner map, is swallowed and skips setCustomData
            // entirely, even for the entries already collected.
            try {
                Iterator iterator = envelope.data.localized.entrySet().iterator();
                Map params = new HashMap();
                // Takes one value out of each entry's map
                while (iterator.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = (Map.Entry) iterator.next();
                    // An inner map lacking the looked-up key puts a null value for that entry.
                    params.put(entry.getKey(), entry.getValue().get(StringCodec.decode(new byte[]{}, "")));
                }
                if (!params.isEmpty()) {
                    com.appsflyer.AttributionSdk.setCustomData(params);
                }
            } catch (Exception e) {
            }
        }
        // Each of the three ad sections is checked independently. An empty one only logs, so its
        // setup call is skipped while the others still run.
        if (envelope != null && envelope.data != null && envelope.data.ranks != null && !envelope.data.ranks.isEmpty()) {
            AdManager.getInstance().setupRewardedAds(GsonProvider.gson().toJson(envelope.data.ranks));
        } else {
            Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
        }
        if (envelope != null && envelope.data != null && envelope.data.indexes != null && !envelope.data.indexes.isEmpty()) {
            AdManager.getInstance().setupIconAds(GsonProvider.gson().toJson(envelope.data.indexes));
        } else {
            Log.v(ConfigManager.TAG, StringCodec.decode(new byte[]{}, ""));
        }
        if (envelope != null && envelope.data != null && envelope.data.membersByClan != null && !envelope.data.membersByClan.isEmpty()) {
            AdManager.getInstance().setupInterstitialAds(GsonProvider.gson().toJson(envelope.data.membersByClan));
        } else {
            Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
        }
    }

    /**
     * Invalid JSON or a missing top-level object lands in the outer catch, and nothing is saved.
     * The two inner blocks have separate catches, so a failure in the first still lets the second
     * run.
     */
    public void saveConfig(String content) {
        try {
            JSONObject config = (new JSONObject(content)).getJSONObject(StringCodec.decode(new byte[]{}, ""));
            try {
                // Both keys must exist, and the string must be non-empty. A new two-field object,
                // the nested object plus the string, is then written to file.
                if (config.has(StringCodec.decode(new byte[]{}, ""))
                        && config.has(StringCodec.decode(new byte[]{}, ""))) {
                    JSONObject redirect = config.getJSONObject(StringCodec.decode(new byte[]{}, ""));
                    String url = config.getString(StringCodec.decode(new byte[]{}, ""));
                    if (!TextUtils.isEmpty(url)) {
                        JSONObject dataSave = new JSONObject();
                        dataSave.put(StringCodec.decode(new byte[]{}, ""), redirect);
                        dataSave.put(StringCodec.decode(new byte[]{}, ""), url);
                        String data = dataSave.toString();
                        if (!TextUtils.isEmpty(data)) {
                            AppHelper.saveFile(AppState.getContext(), StringCodec.decode(new byte[]{}, ""), data, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (config.has(StringCodec.decode(new byte[]{}, ""))) {
                    JSONObject redirect = config.getJSONObject(StringCodec.decode(new byte[]{}, ""));
                    // Here the nested object itself is saved, but only when it has both keys and
                    // the checked string is non-empty.
                    if (redirect.has(StringCodec.decode(new byte[]{}, ""))
                            && redirect.has(StringCodec.decode(new byte[]{}, ""))
                            && !TextUtils.isEmpty(redirect.getString(StringCodec.decode(new byte[]{}, "")))) {
                        String data = redirect.toString();
                        if (!TextUtils.isEmpty(data)) {
                            AppHelper.saveFile(AppState.getContext(), StringCodec.decode(new byte[]{}, ""), data, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed file load leaves the field null, so every later call reads the file again until
     * something succeeds.
     */
    public ClanDetails.Envelope getEnvelope() {
        if (envelope == null) {
            envelope = loadEnvelopeFromFile();
        }
        return envelope;
    }

    public ConfigResponse.Settings getSettings() {
        if (settings == null) {
            settings = loadSettingsFromFile();
        }
        return settings;
    }

    /**
     * This reads the field directly instead of calling getEnvelope, so it returns 0 until a
     * response or another getter has filled the envelope.
     */
    public float getRating() {
        if (envelope != null && envelope.data != null && envelope.data.rating != null) {
            return envelope.data.rating.value;
        } else {
            return 0;
        }
    }

    /**
     * Gson's JsonSyntaxException on malformed content is not caught here and propagates to the
     * caller. Parsed content without data counts as absent.
     */
    private ClanDetails.Envelope loadEnvelopeFromFile() {
        String content = AppHelper.loadFile(AppState.getContext(), StringCodec.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(content)) {
            ClanDetails.Envelope envelope = GsonProvider.gson().fromJson(content, ClanDetails.Envelope.class);
            if (envelope != null && envelope.data != null) {
                return envelope;
            }
        }
        return null;
    }

    /**
     * Like the envelope load, but a result is accepted only when both name and value are
     * non-empty.
     */
    private ConfigResponse.Settings loadSettingsFromFile() {
        String content = AppHelper.loadFile(AppState.getContext(), StringCodec.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(content)) {
            ConfigResponse.Settings settings = GsonProvider.gson().fromJson(content, ConfigResponse.Settings.class);
            if (settings != null && !TextUtils.isEmpty(settings.name) && !TextUtils.isEmpty(settings.value)) {
                return settings;
            }
        }
        return null;
    }

    public boolean getEnableFunc(String key) {
        return getBooleanValue(key, false);
    }

    /**
     * A key whose value is null throws NullPointerException at toString, since that call sits
     * outside the try. A key that is absent only logs and returns defaultValue.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        Map customValues = null;
        ClanDetails.Envelope envelope = getEnvelope();
        if (envelope != null && envelope.data != null && envelope.data.extras != null) {
            customValues = envelope.data.extras;
        }
        if (customValues != null && customValues.containsKey(key)) {
            String value = customValues.get(key).toString();
            try {
                // When the Gson read throws, the text is parsed as a number instead. "1.0" gives
                // true, but "0" or any other number gives defaultValue, not false.
                return GsonProvider.gson().fromJson(value, boolean.class);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return Double.parseDouble(value) == 1.0F ? true : defaultValue;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            Log.v(TAG, StringCodec.decode(new byte[]{}, "") + key);
        }
        return defaultValue;
    }

    /**
     * The value's text is parsed as a float, so "2.5" returns 2.5. Non-numeric text is caught and
     * returns defaultValue, while a null value throws before the try.
     */
    public float getNumberValue(String key, float defaultValue) {
        ClanDetails.Envelope envelope = getEnvelope();
        Map customValues = null;
        if (envelope != null && envelope.data != null && envelope.data.extras != null) {
            customValues = envelope.data.extras;
        }
        if (customValues != null && customValues.containsKey(key)) {
            String value = customValues.get(key).toString();
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringCodec.decode(new byte[]{}, "") + key);
        }
        return defaultValue;
    }

    /**
     * Here toString runs inside the try, so a null value is caught and yields defaultValue instead
     * of throwing.
     */
    public String getStringValue(String key, String defaultValue) {
        ClanDetails.Envelope envelope = getEnvelope();
        Map customValues = null;
        if (envelope != null && envelope.data != null && envelope.data.extras != null) {
            customValues = envelope.data.extras;
        }
        if (customValues != null && customValues.containsKey(key)) {
            try {
                return customValues.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringCodec.decode(new byte[]{}, "") + key);
        }
        return defaultValue;
    }

    /**
     * Returns the envelope's own tags map, or the scores map when there are no tags. Scores may be
     * null too, so null means no envelope, no data, or neither map.
     */
    public Map<String, Object> getCustomValues() {
        if (getEnvelope() != null && getEnvelope().data != null) {
            if (getEnvelope().data.tags != null) {
                return getEnvelope().data.tags;
            } else {
                return getEnvelope().data.scores != null ? getEnvelope().data.scores : null;
            }
        } else {
            return null;
        }
    }
}
