/*
 * Holds the request path constants, the FLUSH_WHAT message code and a settable static user id,
 * with a check that compares that id to DEFAULT_USER_ID; the string values are computed when the
 * class loads, by crypt.StringCipher.decrypt.
 */
package reporting;

import android.text.TextUtils;

public class ReportConfig {
    public static final String EMPTY;
    /**
     * EventReporter uses this Handler message code to merge and run its flushes.
     */
    public static final int FLUSH_WHAT = 1;
    public static final String GET_MSGID_PATH;
    public static final String REPORT_EVENTS_PATH;
    public static final String USER_MSGID_PATH;
    public static final String USER_REPORT_PATH;
    public static String DEFAULT_USER_ID = "";
    private static String userId;

    static {
        REPORT_EVENTS_PATH = crypt.StringCipher.decrypt(new byte[]{}, "");
        GET_MSGID_PATH = crypt.StringCipher.decrypt(new byte[]{}, "");
        USER_MSGID_PATH = crypt.StringCipher.decrypt(new byte[]{}, "");
        USER_REPORT_PATH = crypt.StringCipher.decrypt(new byte[]{}, "");
        // DEFAULT_USER_ID is not final, so this replaces its initializer value and any code may
        // reassign it later.
        DEFAULT_USER_ID = crypt.StringCipher.decrypt(new byte[]{}, "");
        EMPTY = crypt.StringCipher.decrypt(new byte[]{}, "");
        // Stays empty until setUserId is called.
        userId = "";
    }

    public static boolean isDefaultUserId() {
        // TextUtils.equals treats two nulls as equal, so a null userId matches a null
        // DEFAULT_USER_ID.
        return TextUtils.equals(userId, DEFAULT_USER_ID);
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    public static String getUserId() {
        return userId;
    }
}
