/*
 * Wraps one lazily opened private SharedPreferences file in typed static put and get overloads,
 * and adds helpers for the app's debuggable flag, version code and manifest meta-data. Every put
 * and get goes through getSharedPreferences, which caches the instance on first use, so the first
 * context passed fixes the file. Writes use commit and block until stored, while reads fall back
 * to the default when the context is null or the key holds another type.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import decoder.StringDecoder;

@SuppressLint("ApplySharedPref")
public class SharedPrefsUtil {

    /**
     * Set once and kept for the life of the process; later calls ignore their context argument.
     */
    private static SharedPreferences prefs;

    /**
     * Synchronized so two first callers on different threads cannot both open and assign; the file
     * name is the package name plus a suffix from StringDecoder.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);

        return prefs;
    }

    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) return;
        // With a null context the value is dropped with no error; commit's success flag is not
        // passed back to the caller.
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, float value) {
        if (context == null) return;
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, long value) {
        if (context == null) return;
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) return;
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) return;
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getByKey(Context context, String key, int def) {
        if (context == null) return def;
        try {
            // For example, a key last written through the String overload makes getInt throw
            // ClassCastException, caught below, so def is returned.
            return getSharedPreferences(context).getInt(key, def);
        } catch (ClassCastException e) { // another type stored under the same key
            return def;
        }
    }

    public static float getByKey(Context context, String key, float def) {
        if (context == null) return def;
        try {
            return getSharedPreferences(context).getFloat(key, def);
        } catch (ClassCastException e) { // another type stored under the same key
            return def;
        }
    }

    public static long getByKey(Context context, String key, long def) {
        if (context == null) return def;
        try {
            return getSharedPreferences(context).getLong(key, def);
        } catch (ClassCastException e) { // another type stored under the same key
            return def;
        }
    }

    public static String getByKey(Context context, String key, String def) {
        if (context == null) return def;
        try {
            return getSharedPreferences(context).getString(key, def);
        } catch (ClassCastException e) { // another type stored under the same key
            return def;
        }
    }

    /**
     * A null def is returned as is when context is null, but otherwise it is unboxed for
     * getBoolean, which throws NullPointerException.
     */
    public static Boolean getByKey(Context context, String key, Boolean def) {
        if (context == null) return def;
        try {
            return getSharedPreferences(context).getBoolean(key, def);
        } catch (ClassCastException e) { // another type stored under the same key
            return def;
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; context must not be null.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Both branches turn the code into text and parse it as an int, so 42 gives 42, but a long
     * code above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
     */
    public static int getVerCode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        else
            return Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    /**
     * Returns null, after printing the stack trace, when the package manager cannot find this
     * app's own package.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            packageInfo = null;
        }
        return packageInfo;
    }

    /**
     * Any exception, including a missing meta-data bundle, yields an empty string, while a bundle
     * without the key yields null.
     */
    public static String getMetaData(Context context, String metaData) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(metaData);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
