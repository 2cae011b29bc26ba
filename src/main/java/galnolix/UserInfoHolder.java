/*
 * Keeps the current user info and extra info in one shared instance and copies the user's
 * persistent id into preferences. setUserInfo writes the id only while the stored value is empty,
 * so the first stored id is kept. getCachedUid reads the in-memory id first and the stored one
 * otherwise, so it still answers before user info is set.
 */
package galnolix;

import model_brawl.UserModels;

import android.text.TextUtils;

import com.appsflyer.AppState;
import com.appsflyer.GsonProvider;

import util.SharedPrefsUtil;

import strings_brawl.StringDecoder;

public class UserInfoHolder {
    private UserModels.UserInfo userInfo;
    private UserModels.ExtraInfo otherInfo = null;
    private static UserInfoHolder INSTANCE = new UserInfoHolder();

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }

    /**
     * When nothing is stored yet, userInfo must be non-null, because its persistentId is read for
     * the write.
     */
    public void setUserInfo(UserModels.UserInfo userInfo) {
        this.userInfo = userInfo;

        //persist to prefs
        if (TextUtils.isEmpty(SharedPrefsUtil.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), ""))) {
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), userInfo.persistentId);
        }
    }

    public UserModels.UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Returns an empty string rather than null until user info is set.
     */
    public String getUid() {
        if (userInfo != null) {
            return getUserInfo().uid;
        }
        return "";
    }

    public String getCachedUid() {
        if (userInfo != null) {
            return userInfo.persistentId;
        }

        return SharedPrefsUtil.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void setOtherInfo(UserModels.ExtraInfo otherInfo) {
        this.otherInfo = otherInfo;
    }

    public UserModels.ExtraInfo getOtherInfo() {
        return otherInfo;
    }

    /**
     * Serializes only the attributes with Gson. Without user info or attributes, a decoded default
     * string is returned.
     */
    public String getUserInfoJson() {
        if (userInfo != null && userInfo.attributes != null) {
            return GsonProvider.gson().toJson(userInfo.attributes);
        }

        return StringDecoder.decode(new byte[]{}, "");
    }
}
