/*
 * Holds four static strings, each produced once by AES.decode when the class loads. It also tests
 * whether the running app's package name equals either of two decoded names.
 */
package fentania;

import android.content.Context;
import android.text.TextUtils;

import crypto_brawl.AES;

public final class AppConfig {

    public final static String keyOne = AES.decode(new byte[]{}, "");

    public final static String keyTwo = AES.decode(new byte[]{}, "");

    public final static String keyThree = AES.decode(new byte[]{}, "");

    public final static String keyFour = AES.decode(new byte[]{}, "");

    public static boolean isValidPackage(Context mContext) {
        return TextUtils.equals(AES.decode(new byte[]{}, ""), mContext.getPackageName()) || TextUtils.equals(AES.decode(new byte[]{}, ""), mContext.getPackageName());
    }

}
