/*
 * Supplies a fixed set of string keys whose values are computed once, when the class is
 * initialized, by calls to crypt.StringCipher.decrypt rather than being written as literals.
 */
package reporting;

public class ConstKeys {
    public static final String KEY_APP_PAUSE_TIME;
    public static final String KEY_EMPTY;
    public static final String KEY_IDFA;
    public static final String KEY_MSGID;
    public static final String KEY_UID;
    public static final String KEY_URL_PREFIX;
    public static final String KEY_WSS_URL;
    public static final String MM2_KEY_MM2_WSS_URL_PREFIX;
    public static final String MM2_KEY_UID_LONG;
    public static final String MM2_KEY_UID_TOKEN;

    static {
        // Every field is final and is assigned exactly once in this block, so the values are fixed
        // from the first use of ConstKeys; an exception thrown by any decrypt call here would make
        // the class fail to initialize.
        KEY_URL_PREFIX = crypt.StringCipher.decrypt(new byte[]{}, "");
        KEY_UID = crypt.StringCipher.decrypt(new byte[]{}, "");
        KEY_MSGID = crypt.StringCipher.decrypt(new byte[]{}, "");
        KEY_WSS_URL = crypt.StringCipher.decrypt(new byte[]{}, "");
        KEY_EMPTY = crypt.StringCipher.decrypt(new byte[]{}, "");
        KEY_APP_PAUSE_TIME = crypt.StringCipher.decrypt(new byte[]{}, "");
        MM2_KEY_UID_LONG = crypt.StringCipher.decrypt(new byte[]{}, "");
        MM2_KEY_UID_TOKEN = crypt.StringCipher.decrypt(new byte[]{}, "");
        MM2_KEY_MM2_WSS_URL_PREFIX = crypt.StringCipher.decrypt(new byte[]{}, "");
        KEY_IDFA = crypt.StringCipher.decrypt(new byte[]{}, "");
    }
}
