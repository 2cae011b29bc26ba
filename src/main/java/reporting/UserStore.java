/*
 * Each getter reads one shared-preferences key through SharedPrefsUtil on every call, with nothing
 * cached, and returns the given default when it gets no value: an empty string for uid and token,
 * 0 for the numeric user id.
 */
package reporting;

import util.SharedPrefsUtil;

/** The user's login as the uploaders read it: what renvolia.EventLogger.onLoginSuccess and setSession store. */
public class UserStore {

    public static String getUid() {
        return SharedPrefsUtil.getByKey(AppContext.getContext(), ConstKeys.KEY_UID, "");
    }

    public static long getUserId() {
        return SharedPrefsUtil.getByKey(AppContext.getContext(), ConstKeys.MM2_KEY_UID_LONG, 0L);
    }

    public static String getToken() {
        return SharedPrefsUtil.getByKey(AppContext.getContext(), ConstKeys.MM2_KEY_UID_TOKEN, "");
    }
}
