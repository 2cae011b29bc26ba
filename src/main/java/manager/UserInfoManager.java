/*
 * Keeps the data from the latest login in memory and answers accessors from it, with fixed
 * fallbacks before any login. setInfo also stores the app id in shared preferences the first time,
 * so getAppId can answer from preferences when no login data is held.
 */
package manager;

import android.text.TextUtils;

import com.appsflyer.AppState;
import com.appsflyer.GsonProvider;

import api.LoginResponse;
import crypto.StringCipher;
import util.SharedPrefsUtil;

public class UserInfoManager {
    private static UserInfoManager instance = new UserInfoManager();
    private LoginResponse.LoginData info;

    public static UserInfoManager getInstance() {
        return instance;
    }

    public void setInfo(LoginResponse.LoginData loginData) {
        try {
            // Assigned before the preferences write, so the in-memory data is kept even if reading
            // the app id throws, since that exception is only logged.
            info = loginData;
            // The app id is stored only once, on the first login
            if (TextUtils.isEmpty(SharedPrefsUtil.getByKey(AppState.getContext(), StringCipher.decode(new byte[]{}, ""), ""))) {
                SharedPrefsUtil.putAndCommitKey(AppState.getContext(), StringCipher.decode(new byte[]{}, ""), loginData.appInfo.appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoginResponse.LoginData getInfo() {
        return info;
    }

    /**
     * Returns 0 until setInfo has been called with data; getToken likewise returns the empty
     * string.
     */
    public long getUid() {
        if (info != null) {
            return getInfo().uid;
        }
        return 0;
    }

    public String getToken() {
        if (info != null) {
            return getInfo().token;
        }
        return "";
    }

    /**
     * Login data takes precedence over the stored id. The preferences value is read only before
     * any login in this process.
     */
    public String getAppId() {
        if (info != null) {
            return info.appInfo.appId;
        }
        return SharedPrefsUtil.getByKey(AppState.getContext(), StringCipher.decode(new byte[]{}, ""), "");
    }

    public LoginResponse.Settings getSettings() {
        if (info == null || info.settings == null) {
            return null;
        }
        return info.settings;
    }

    /**
     * Serializes extras again on every call. Without login data or extras, a fixed fallback string
     * is returned instead.
     */
    public String getExtrasJson() {
        if (info != null && info.extras != null) {
            return GsonProvider.gson().toJson(info.extras);
        }
        return StringCipher.decode(new byte[]{}, "");
    }
}
