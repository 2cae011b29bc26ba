/*
 * Holds one process-wide session (user id, session id, token, parameter map, hosts, base URL,
 * endpoint) that init fills first from built-in defaults and then, when stored preferences hold a
 * usable parameter set, from that saved JSON. saveParams and saveParamsRaw store parameters as a
 * JSON string through SharedPrefsUtil. The stored string is read back only inside init, so saving
 * changes nothing in the live session until init runs again. The getters just forward to the inner
 * SessionData, so they return nulls if called before init.
 */
package cydavia;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.ServerConstants;
import com.appsflyer.AppState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import util.SharedPrefsUtil;

public class SessionManager {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Log tag and the keys used to look up user id, token, session id and base URL in the parsed
     * parameter map, all produced by StringCipher when the instance is built.
     */
    private final String TAG = strings_brawl.StringCipher.decrypt(new byte[]{}, "");
    private final String uidKey = strings_brawl.StringCipher.decrypt(new byte[]{}, "");
    private final String tokenKey = strings_brawl.StringCipher.decrypt(new byte[]{}, "");
    private final String sessionIdKey = strings_brawl.StringCipher.decrypt(new byte[]{}, "");
    private final String baseUrlKey = strings_brawl.StringCipher.decrypt(new byte[]{}, "");

    /**
     * Stays an empty map unless loadSavedParams finds a non-empty parse result, so hasValidSession
     * can call get on it without a null check.
     */
    private Map<String, String> params = new HashMap<>();
    private SessionData session = new SessionData();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only gates logging the full session description, which includes the token.
     */
    private boolean isDebug() {
        return (AppState.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns null for empty input or when parsing throws, otherwise a possibly empty map; entries
     * with an empty key, or whose value equals the string decrypted on the comparison line, are
     * dropped.
     */
    private Map<String, String> parseParams(String paramsString) {
        if (TextUtils.isEmpty(paramsString)) {
            return null;
        }
        try {
            final JSONObject jsonObject = new JSONObject(paramsString);
            final Map<String, String> params = new HashMap<>();
            final Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                if (!TextUtils.isEmpty(key)) {
                    // getString coerces non-string JSON values, so numbers and booleans are kept
                    // as their text.
                    final String value = jsonObject.has(key) ? jsonObject.getString(key) : "";

                    if (!TextUtils.equals(value, strings_brawl.StringCipher.decrypt(new byte[]{}, ""))) {
                        params.put(key, value);
                    }
                }
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty, unparsable or entry-less stored value leaves the previous map in place.
     */
    private void loadSavedParams() {
        try {
            final String savedParams = SharedPrefsUtil.getByKey(AppState.getContext(), strings_brawl.StringCipher.decrypt(new byte[]{}, ""), "");

            if (TextUtils.isEmpty(savedParams)) {
                return;
            }
            final Map<String, String> tmpParams = parseParams(savedParams);

            if (tmpParams != null && !tmpParams.isEmpty()) {
                params = tmpParams;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-empty stored string plus non-empty user id and base URL entries; session id and
     * token may be missing. Relies on loadSavedParams having run first, or params is still the
     * initial empty map.
     */
    private boolean hasValidSession() {
        final String savedParams = SharedPrefsUtil.getByKey(AppState.getContext(), strings_brawl.StringCipher.decrypt(new byte[]{}, ""), "");

        if (TextUtils.isEmpty(savedParams)) {
            return false;
        }
        if (TextUtils.isEmpty(params.get(uidKey))) {
            return false;
        }
        if (TextUtils.isEmpty(params.get(baseUrlKey))) {
            return false;
        }
        return true;
    }

    /**
     * Defaults are written first so every field has a value, then saved user id, session id, token
     * and params overwrite them only when hasValidSession passes. Hosts, base URL and endpoint
     * always keep the defaults, even though a base URL entry is required for the saved session to
     * count.
     */
    public void init() {
        loadSavedParams();
        session.setHosts(ServerConstants.DEFAULT_HOSTS);
        session.setBaseUrl(strings_brawl.StringCipher.decrypt(new byte[]{}, ""));
        session.setEndpoint(strings_brawl.StringCipher.decrypt(new byte[]{}, ""));
        Log.v(TAG, strings_brawl.StringCipher.decrypt(new byte[]{}, ""));
        session.setUid(strings_brawl.StringCipher.decrypt(new byte[]{}, ""));
        session.setSessionId(strings_brawl.StringCipher.decrypt(new byte[]{}, ""));
        session.setToken(strings_brawl.StringCipher.decrypt(new byte[]{}, ""));
        // Can be null if the decrypted string is empty or not JSON.
        session.setParams(parseParams(strings_brawl.StringCipher.decrypt(new byte[]{}, "")));
        if (hasValidSession()) {
            Log.v(TAG, strings_brawl.StringCipher.decrypt(new byte[]{}, ""));
            session.setUid(params.get(uidKey));
            session.setSessionId(params.get(sessionIdKey));
            session.setToken(params.get(tokenKey));
            // The session now holds the same map object as params, so a change through one is seen
            // through the other.
            session.setParams(params);
        }
        if (isDebug()) {
            Log.v(TAG, strings_brawl.StringCipher.decrypt(new byte[]{}, "") + session.describe());
        }
    }

    /**
     * Null or empty input is ignored, so a blank value never overwrites what is stored;
     * saveParamsRaw stores whatever it gets.
     */
    public void saveParams(final String tmp) {
        if (TextUtils.isEmpty(tmp)) {
            return;
        }
        SharedPrefsUtil.putAndCommitKey(AppState.getContext(), strings_brawl.StringCipher.decrypt(new byte[]{}, ""), tmp);
    }

    public void saveParamsRaw(final String tmp) {
        SharedPrefsUtil.putAndCommitKey(AppState.getContext(), strings_brawl.StringCipher.decrypt(new byte[]{}, ""), tmp);
    }

    public String getUid() {
        return session.getUid();
    }

    public String getSessionId() {
        return session.getSessionId();
    }

    public String getToken() {
        return session.getToken();
    }

    /**
     * Returns the map the session holds, not a copy; it is null if the default parse failed and no
     * saved session applied.
     */
    public Map<String, String> getParams() {
        return session.getParams();
    }

    public String[] getHosts() {
        return session.getHosts();
    }

    public String getBaseUrl() {
        return session.getBaseUrl();
    }

    public String getEndpoint() {
        return session.getEndpoint();
    }

    /**
     * Non-static inner holder, so each instance is tied to the SessionManager that created it.
     */
    private class SessionData {
        private String uid;
        private String sessionId;
        private String token;
        private Map<String, String> params;
        private String[] hosts;
        private String baseUrl;
        private String endpoint;

        public String[] getHosts() {
            return hosts;
        }

        public void setHosts(String[] hosts) {
            this.hosts = hosts;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        /**
         * Joins every field with decrypted separator strings for the debug log in init;
         * Arrays.toString prints the host entries rather than the array identity.
         */
        public String describe() {
            return strings_brawl.StringCipher.decrypt(new byte[]{}, "") + uid + strings_brawl.StringCipher.decrypt(new byte[]{}, "") + sessionId + strings_brawl.StringCipher.decrypt(new byte[]{}, "") + token + strings_brawl.StringCipher.decrypt(new byte[]{}, "") + params + strings_brawl.StringCipher.decrypt(new byte[]{}, "") + Arrays.toString(hosts) + strings_brawl.StringCipher.decrypt(new byte[]{}, "") + baseUrl + strings_brawl.StringCipher.decrypt(new byte[]{}, "") + endpoint;
        }
    }
}
