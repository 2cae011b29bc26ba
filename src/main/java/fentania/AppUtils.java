/*
 * Static helpers for an Android app: typed SharedPreferences reads and writes, dp-to-pixel
 * conversion, network, proxy and VPN checks, launching other apps, manifest meta-data, plain HTTP
 * GET and POST, and a random chance test. Preference names, property names, interface names and
 * messages come from AES.decode calls at each point of use. The preference helpers share one
 * lazily created SharedPreferences instance; the other methods keep no state between calls.
 */
package fentania;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import crypto_brawl.AES;

@SuppressLint("ApplySharedPref")
public class AppUtils {
    /**
     * Created on the first preference call and reused afterwards, whichever Context later calls
     * pass.
     */
    private static SharedPreferences prefs = null;

    /**
     * Synchronized so two threads cannot both see null and create the instance twice; the file
     * name is the package name plus a decoded suffix.
     */
    private synchronized static SharedPreferences getSharedPreferences(final Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + AES.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Every writer returns silently on a null context and uses commit, so the value is on disk
     * before the call returns, at the cost of blocking the calling thread.
     */
    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) return;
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

    /**
     * Every reader returns the caller's default on a null context or a missing key.
     */
    public static int getByKey(Context context, String key, int defaultValue) {
        if (context == null) return defaultValue;
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static float getByKey(Context context, String key, float defaultValue) {
        if (context == null) return defaultValue;
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    public static long getByKey(Context context, String key, long defaultValue) {
        if (context == null) return defaultValue;
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public static String getByKey(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * defaultValue must not be null: it is unboxed to boolean for getBoolean, and the result is
     * boxed again.
     */
    public static Boolean getByKey(Context context, String key, Boolean defaultValue) {
        if (context == null) return defaultValue;
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Scales by the display density and rounds to the nearest pixel, e.g. 10 dp at density 2.625
     * gives 26.25, returned as 26; a null context throws.
     */
    public static int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float fpx = dp * metrics.density;
        return Math.round(fpx);
    }

    /**
     * Null or empty input gives ""; otherwise each match of the decoded regex becomes a space and
     * the ends are trimmed, so text of only matched characters also ends up "".
     */
    public static String removeNotAnsii(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.replaceAll(AES.decode(new byte[]{}, ""), " ").trim();
    }

    /**
     * Returns "" when the context or ConnectivityManager is missing. Otherwise Wi-Fi, no active
     * network and other network types each return a decoded constant, and mobile returns the
     * cleaned APN name when one remains.
     */
    public static String getNetString(Context context) {
        if (context == null) return "";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(AES.decode(new byte[]{}, ""));
        if (manager == null) return "";
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return AES.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String apn = networkInfo.getExtraInfo();
                if (apn != null) apn = removeNotAnsii(apn);
                // Covers a null APN and an APN that cleaning reduced to "", both of which fall
                // back to a decoded constant.
                if (TextUtils.isEmpty(apn)) {
                    return AES.decode(new byte[]{}, "");
                } else {
                    return apn;
                }
            }
            return AES.decode(new byte[]{}, "");

        } else {
            return AES.decode(new byte[]{}, "");
        }
    }

    /**
     * Reports a proxy when any of the four system properties is set, even to an empty value; only
     * all four being null gives false.
     */
    public static boolean isProxy() {
        Properties prop = System.getProperties();
        String firstValue = prop.getProperty(AES.decode(new byte[]{}, ""));
        String secondValue = prop.getProperty(AES.decode(new byte[]{}, ""));
        String thirdValue = prop.getProperty(AES.decode(new byte[]{}, ""));
        String fourthValue = prop.getProperty(AES.decode(new byte[]{}, ""));
        return !(firstValue == null && secondValue == null && thirdValue == null && fourthValue == null);

    }

    /**
     * Walks every network interface and returns true at the first whose name contains either of
     * two decoded substrings or equals a third.
     */
    public static boolean isVPN() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            while (niList.hasMoreElements()) {
                NetworkInterface intf = niList.nextElement();
                String name = intf.getName();
                // A null name is treated as "" so the string tests below cannot throw.
                if (name == null) name = "";
                if (name.contains(AES.decode(new byte[]{}, "")) ||
                        name.equals(AES.decode(new byte[]{}, "")) ||
                        name.contains(AES.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // Failing to list interfaces is logged and treated as no VPN.
            Log.e(AES.decode(new byte[]{}, ""), AES.decode(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * Two independent reflection steps; each catches its own exception, so a failure in the first
     * does not stop the second.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName(AES.decode(new byte[]{}, ""));
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName(AES.decode(new byte[]{}, ""));
            Method declaredMethod = cls.getDeclaredMethod(AES.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            // The decoded method is invoked with a null receiver, so it must be static; its result
            // is the object whose boolean field is then set to true.
            Object currentInstance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(AES.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(currentInstance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only apps with a launch intent are started; when the package matches a decoded name, the
     * intent's component is replaced by an explicit decoded one before starting.
     */
    public static void openApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                if (packageName.equals(AES.decode(new byte[]{}, ""))) {
                    intent.setComponent(new ComponentName(AES.decode(new byte[]{}, ""), AES.decode(new byte[]{}, "")));
                }
                context.startActivity(intent);
            } else {
                // Shown when the package has no launch intent.
                byte[] message = new byte[]{55, 89, 94, 22, 25, 82, 19, 65, 23, 1, 86, 86, 16, 17, 89, 10, 77, 19, 6, 73, 94, 22, 77};
                Toast.makeText(context, AES.decode(message, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as a missing activity or a null context or package name, ends in
            // a toast instead of propagating.
            Toast.makeText(context, AES.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An installed package with no launchable activity also reports false, as does any exception.
     */
    public static boolean checkAppInstalled(Context context, String packName) {
        boolean installed = false;
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packName);
            installed = (intent != null);
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns "" when the lookup throws, which includes the app having no meta-data bundle;
     * returns null when the bundle exists but lacks the key.
     */
    public static String getMetaData(Context context, String key) {
        String result = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Seconds since the epoch cast to int, which wraps negative once the count passes 2147483647.
     */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Writes params as the request body in the platform default charset, with 5-second connect and
     * read timeouts. Returns the body only on status 200, else null, and also null on any
     * IOException.
     */
    public static String postHttp(String urlPath, String params) {
        try {
            URL url = new URL(urlPath);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            if (!TextUtils.isEmpty(AES.decode(new byte[]{}, ""))) urlConn.setRequestMethod(AES.decode(new byte[]{}, "")); // "" throws; the body makes it a POST
            urlConn.setReadTimeout(5000);
            urlConn.setConnectTimeout(5000);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            OutputStream outputStream = urlConn.getOutputStream();
            outputStream.write(params.getBytes());
            outputStream.flush();
            outputStream.close();
            // getResponseCode sends the request and waits for the status line.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // separators.
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
                return response.toString();
            }
            urlConn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null, empty or any failing encoding, such as an unknown decoded charset name, gives "".
     */
    public static String urlEncode(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            // The text is turned into bytes in the platform default charset and read back as the
            // decoded charset before URL-encoding with the second decoded charset name.
            return URLEncoder.encode(new String(text.getBytes(), AES.decode(new byte[]{}, "")), AES.decode(new byte[]{}, ""));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same reading rules as postHttp, but only a 5-second connect timeout is set and any
     * Exception, not just IOException, yields null.
     */
    public static String httpGet(String urlPath) {
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod(AES.decode(new byte[]{}, ""));
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
                return response.toString();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * probability is a percentage. For 30, roll is uniform in [0, 100) and the result is true when
     * roll is at most 30, about 30% of calls. NaN fails every comparison and so returns false.
     */
    public static boolean isHitProbability(double probability) {
        if (probability >= 100) return true;
        if (probability <= 0) return false;
        double roll = Math.random() * 100;
        return probability >= roll;
    }

    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's own ApplicationInfo flags.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
