/*
 * Static helpers for an Android app, built around a private SharedPreferences file whose typed
 * put/get pairs write synchronously, with string values passed through encryptString and
 * decryptString. Those two pick KeyCipher on API 23 and above and LegacyCipher below it, and the
 * same pair backs saveFile and loadFile for the app's private files. Other helpers report network
 * type, proxy properties and interface names, post a request body over HttpURLConnection, flatten
 * JSON into a string map, draw a percentage hit, and zlib-compress with Base64. App launching goes
 * through getLaunchIntentForPackage, or through buildIntent, which joins uriPrefix with a request
 * path and pins the intent to an activity of targetPackage. The static block sets targetPackage,
 * uriPrefix and TAG when the class loads, so every method reads the decoded values.
 */
package privilor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import allaVel.LogUtil;

import crypto_brawl.KeyCipher;
import crypto_brawl.LegacyCipher;
import strings_brawl.StringCodec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.json.JSONObject;

/**
 * The lint suppression covers the commit() calls in every putAndCommitKey overload, which block
 * the calling thread until the write finishes instead of queuing it like apply().
 */
@SuppressLint("ApplySharedPref")
public class AppHelper {
    /**
     * Log tag used only by isHitProbability.
     */
    private static String TAG;
    /**
     * Public and mutable, so any caller that reassigns it changes the prefix of every URI that
     * buildIntent creates afterwards.
     */
    public static String uriPrefix = "";
    /**
     * Package checked for installation by buildIntent, and the package whose resolved activity
     * that method pins as the intent's component.
     */
    private static String targetPackage = "";

    static {
        // Runs once at class load, before any static method can read these three fields.
        targetPackage = StringCodec.decode(new byte[]{}, "");
        uriPrefix = StringCodec.decode(new byte[]{}, "");
        TAG = StringCodec.decode(new byte[]{}, "");
    }

    /**
     * Cached store, null until the first getSharedPreferences call creates it.
     */
    private static SharedPreferences prefs;

    /**
     * Synchronized so that two threads making the first call concurrently still create a single
     * instance; the package name of the first Context fixes the file name, and later calls ignore
     * their cxt.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context cxt) {
        if (prefs == null) {
            // 1.声明xml文件
            prefs = cxt.getSharedPreferences(cxt.getPackageName() + StringCodec.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
            // 2.获取sharedPreferences对象，有3个操作模式,MODE_PRIVATE(私有的)也就是shared
            // preferences对象只能由调用它的创建者使用，其他引用该对象的程序会出现权限错误,MODE_WORLD_READABLE(可读)
            // MODE_WORLD_WRITEABLE(可写)
        }
        return prefs;
    }

    /**
     * save data under the specified key
     */
    public static void putAndCommitKey(Context cxt, String key, int value) {
        // A null context makes every put overload a silent no-op.
        if (cxt == null) {
            return;
        }
        // The boolean that commit() returns is discarded, so a failed write is not reported to the
        // caller.
        getSharedPreferences(cxt).edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context cxt, String key, float value) {
        if (cxt == null) {
            return;
        }
        getSharedPreferences(cxt).edit().putFloat(key, value).commit();
    }

    public static void putAndCommitKey(Context cxt, String key, long value) {
        if (cxt == null) {
            return;
        }
        getSharedPreferences(cxt).edit().putLong(key, value).commit();
    }

    public static void putAndCommitKey(Context cxt, String key, String value) {
        if (cxt == null) {
            return;
        }
        // The stored text is the ciphertext of value plus the package name as salt, so a key
        // written here reads back correctly only through the String overload of getByKey; on API
        // 23+ an encryption failure stores an empty string.
        value = encryptString(cxt, value, cxt.getPackageName());
        getSharedPreferences(cxt).edit().putString(key, value).commit();
    }

    public static void putAndCommitKey(Context cxt, String key, boolean value) {
        if (cxt == null) {
            return;
        }
        getSharedPreferences(cxt).edit().putBoolean(key, value).commit();
    }

    /**
     * get data by the specified key
     */
    public static int getByKey(Context cxt, String key, int defValue) {
        if (cxt == null) {
            return defValue;
        }
        try {
            // SharedPreferences throws ClassCastException when the key holds a different type, and
            // the catch maps that case to the default.
            return getSharedPreferences(cxt).getInt(key, defValue);
        } catch (ClassCastException e) { // another type stored under the same key
            return defValue;
        }
    }

    public static float getByKey(Context cxt, String key, float defValue) {
        if (cxt == null) {
            return defValue;
        }
        try {
            return getSharedPreferences(cxt).getFloat(key, defValue);
        } catch (ClassCastException e) { // another type stored under the same key
            return defValue;
        }
    }

    public static long getByKey(Context cxt, String key, long defValue) {
        if (cxt == null) {
            return defValue;
        }
        try {
            return getSharedPreferences(cxt).getLong(key, defValue);
        } catch (ClassCastException e) { // another type stored under the same key
            return defValue;
        }
    }

    public static String getByKey(Context cxt, String key, String defValue) {
        if (cxt == null) {
            return defValue;
        }
        String ret;
        try {
            // defValue also flows into decryptString below, so a missing key yields the decrypted
            // form of defValue, and a null or empty default comes back as an empty string.
            ret = getSharedPreferences(cxt).getString(key, defValue);
        } catch (ClassCastException e) { // another type stored under the same key
            return defValue;
        }
        // The salt must match the one used in the String put overload, or on API 23+ the suffix
        // check inside decryptString empties the result.
        ret = decryptString(cxt, ret, cxt.getPackageName());
        return ret;
    }

    public static Boolean getByKey(Context cxt, String key, Boolean defValue) {
        if (cxt == null) {
            return defValue;
        }
        try {
            return getSharedPreferences(cxt).getBoolean(key, defValue);
        } catch (ClassCastException e) { // another type stored under the same key
            return defValue;
        }
    }

    public static int dpToPx(Context ctx, int dp) {
        // Scales by the display density and rounds to the nearest pixel, for example 10 dp at
        // density 1.5 gives 15 px.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    public static String removeNonAscii(String str) {
        // Null and empty input return an empty string without running the regex.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Every regex match is replaced by a space, and trim then drops spaces left at either end.
        return str.replaceAll(StringCodec.decode(new byte[]{}, ""), " ").trim();
    }

    public static String getNetString(Context cxt) {
        if (cxt == null) {
            return "";
        }
        // The service name comes from StringCodec; the method returns one of several fixed labels,
        // or the mobile network's extra info.
        ConnectivityManager connectivityManager = (ConnectivityManager) cxt.getSystemService(StringCodec.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return "";
        }
        // With no active network this is null, and control falls to the last branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringCodec.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Extra info of the mobile connection is cleaned with removeNonAscii, and when
                // that leaves nothing the fixed mobile label is returned instead.
                String operator = networkInfo.getExtraInfo();
                if (operator != null) {
                    operator = removeNonAscii(operator);
                }
                if (TextUtils.isEmpty(operator)) {
                    return StringCodec.decode(new byte[]{}, "");
                } else {
                    return operator;
                }
            } else {
                return StringCodec.decode(new byte[]{}, "");
            }
        } else {
            return StringCodec.decode(new byte[]{}, "");
        }
    }

    public static boolean isProxy() {
        // Only the presence of each of the four properties counts; a property set to an empty
        // string still makes the result true.
        Properties prop = System.getProperties();
        String http = prop.getProperty(StringCodec.decode(new byte[]{}, ""));
        String http1 = prop.getProperty(StringCodec.decode(new byte[]{}, ""));
        String http2 = prop.getProperty(StringCodec.decode(new byte[]{}, ""));
        String http3 = prop.getProperty(StringCodec.decode(new byte[]{}, ""));
        return http != null || http1 != null || http2 != null || http3 != null;
    }

    public static boolean isVPN() {
        String iface = "";
        try {
            // Stops at the first interface whose name contains either of two substrings or equals
            // a third; a null name is treated as empty, and any exception is logged and reported
            // as false.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                iface = intf.getName();
                if (iface == null) {
                    iface = "";
                }
                if (iface.contains(StringCodec.decode(new byte[]{}, "")) || iface.equals(StringCodec.decode(new byte[]{}, ""))
                        || iface.contains(StringCodec.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, ""));
        }
        return false;
    }

    public static void closeAndroidPDialog() {
        // 关闭弹窗
        Class aClass = null;
        try {
            aClass = Class.forName(StringCodec.decode(new byte[]{}, ""));
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Loads a class by name, calls its static no-argument method to get an instance, then
            // sets a private boolean field on that instance to true; any reflective failure is
            // printed and ignored.
            Class cls = Class.forName(StringCodec.decode(new byte[]{}, ""));
            Method declaredMethod = cls.getDeclaredMethod(StringCodec.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(StringCodec.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the package's launcher intent; for one specific package the component is replaced by
     * a fixed one before starting, a missing launch intent shows one toast, and any exception
     * shows another.
     */
    public static void openApp(Context cxt, String packageName) {
        try {
            // 得到包管理器
            PackageManager packageManager = cxt.getPackageManager();
            // 通过报名获取能够启动app的intent
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                if (packageName.equals(StringCodec.decode(new byte[]{}, ""))) {
                    ComponentName componentName = new ComponentName(StringCodec.decode(new byte[]{}, ""),
                            StringCodec.decode(new byte[]{}, ""));
                    intent.setComponent(componentName);
                }
                cxt.startActivity(intent);
            } else {
                Toast.makeText(cxt, StringCodec.decode(new byte[] { 99, 89, 94, 70, 65, 82, 71, 65, 23, 81, 14, 86, 68, 17, 89, 90, 21, 19, 82, 73, 94, 70, 21 }, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(cxt, StringCodec.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports true only when the package has a launch intent, so an installed package without a
     * launcher activity counts as not installed; exceptions are swallowed and give false.
     */
    public static boolean checkAppInstalled(Context cxt, String packageName) {
        boolean isInstalled = false;
        try {
            // 得到包管理器
            PackageManager packageManager = cxt.getPackageManager();
            // 通过报名获取能够启动app的intent
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                isInstalled = true;
            }
        } catch (Exception e) {
        }
        return isInstalled;
    }

    /**
     * Reads a string meta-data entry of this app's own manifest; Bundle.getString gives null for
     * an absent key, while any exception, such as a null metaData bundle, returns an empty string.
     */
    public static String getMetaData(Context ctx, String key) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            return bundle.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取当前秒数
     */
    public static int getCurrentTime() {
        // Milliseconds are divided by 1000 before the cast, for example 1700000000123 ms gives
        // 1700000000; the int cast wraps to a negative once seconds exceed 2147483647.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 请求网络
     */
    public static String postHttp(String urlAddress, String param) {
        // Stays null unless the response code is HTTP_OK, so callers get null both for failures
        // and for non-200 replies.
        String returnStr = null;
        HttpURLConnection httpUrlConnection = null;
        // Only IOException is caught; MalformedURLException is one, so a bad URL returns null, but
        // a null param throws NullPointerException out of this method.
        try {
            // 创建URL对象
            URL url = new URL(urlAddress);
            // 获得连接
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            // 请求类型
            httpUrlConnection.setRequestMethod(StringCodec.decode(new byte[]{}, ""));
            // 设置读取数据时间
            httpUrlConnection.setReadTimeout(5000);
            // 设置连接时间
            httpUrlConnection.setConnectTimeout(5000);
            // 是否需要接收数据
            httpUrlConnection.setDoInput(true);
            // 是否需要发送数据
            httpUrlConnection.setDoOutput(true);
            // 设置不使用缓存
            httpUrlConnection.setUseCaches(false);
            // 获得流
            OutputStream outputStream = httpUrlConnection.getOutputStream();
            // 发送参数
            outputStream.write(param.getBytes());
            // Closing the output stream before getResponseCode completes the request body.
            outputStream.flush();
            outputStream.close();
            // 获取响应的返回码
            int responseCode = httpUrlConnection.getResponseCode();
            LogUtil.v(StringCodec.decode(new byte[]{}, ""),
                    StringCodec.decode(new byte[]{}, "") + responseCode);
            // 如果返回码是200,请求成功了
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 获得返回数据，方式流 ，字节流转换字符流输出
                InputStream inputStream = httpUrlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String temp = null;
                StringBuilder stringBuilder = new StringBuilder();
                // readLine strips line terminators, so a multi-line response body is joined
                // without newlines.
                while ((temp = reader.readLine()) != null) {
                    stringBuilder.append(temp);
                }
                reader.close();
                // 将返回的结果转换为string类型
                returnStr = stringBuilder.toString();
            } else {
                LogUtil.v(StringCodec.decode(new byte[]{}, ""),
                        StringCodec.decode(new byte[]{}, "") + responseCode + StringCodec.decode(new byte[]{}, "") + urlAddress);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after both the success and the IOException path, so the connection is released
        // either way.
        if (httpUrlConnection != null) {
            httpUrlConnection.disconnect();
        }
        return returnStr;
    }

    /**
     * On API 23+ the salt is appended after a decoded separator and KeyCipher encrypts the result,
     * with any exception giving an empty string; below API 23 LegacyCipher is keyed by the package
     * name and the salt argument is not used.
     */
    public static String encryptString(Context cxt, String orig, String salt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return KeyCipher.getInstance(cxt).encrypted(
                        TextUtils.isEmpty(salt) ? orig : (orig + StringCodec.decode(new byte[]{}, "") + salt), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        return LegacyCipher.encrypt(orig, cxt.getPackageName());
    }

    /**
     * Empty or null input returns an empty string before any cipher is touched.
     */
    public static String decryptString(Context cxt, String orig, String salt) {
        if (TextUtils.isEmpty(orig)) {
            return "";
        }
        String ret = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // If decrypted throws, ret keeps its initial empty value, which the catch then
                // lets return.
                ret = KeyCipher.getInstance(cxt).decrypted(orig, null);
                if (!TextUtils.isEmpty(salt) && !TextUtils.isEmpty(ret)) {
                    String suffix = StringCodec.decode(new byte[]{}, "") + salt;
                    // Plaintext that does not end in separator plus salt is rejected as empty;
                    // otherwise the suffix is cut off, so text followed by the separator and a
                    // salt of com.x, decrypted with salt com.x, returns just the text.
                    if (ret.endsWith(suffix)) {
                        ret = ret.substring(0, ret.lastIndexOf(suffix));
                    } else {
                        ret = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
        // Below API 23 the salt is ignored, mirroring encryptString on that path.
        return LegacyCipher.decrypt(orig, cxt.getPackageName());
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name; write failures are only printed, and
     * closing the writer flushes its buffer to the file.
     */
    public static void saveFile(Context cxt, String filename, String dataStr, boolean encrypt) {
        BufferedWriter bw = null;
        try {// 获得MODE_PRIVATE的输出流 ，文件不存在会自动创建
            FileOutputStream fos = cxt.openFileOutput(filename, Context.MODE_PRIVATE);
            // 将FileOutputStream包装成BufferedWriter
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            if (encrypt) {
                // The package name as salt matches what loadFile passes to decryptString, so a
                // file saved with encrypt set must be loaded with decrypt set.
                dataStr = encryptString(cxt, dataStr, cxt.getPackageName());
            }
            bw.write(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing or unreadable file returns null, while an empty file returns an empty string, so
     * callers can tell the two apart.
     */
    public static String loadFile(Context cxt, String filename, boolean decrypt) {
        // 借助StringBuilder,将读取到的数据拼接起来
        StringBuilder dataStr = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {// 打开文件输入流
            FileInputStream fis = cxt.openFileInput(filename);
            // 将文件输入流包装为BufferedReader
            bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            // 逐行读取
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are appended without separators, so any newlines in the saved text are
                // lost on reading.
                dataStr.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (decrypt) {
            return decryptString(cxt, dataStr.toString(), cxt.getPackageName());
        }
        return dataStr.toString();
    }

    /**
     * probability is a percentage; with 30 the random value in [0, 100) is at most 30 about 30
     * percent of the time, and the two early returns handle 100 and above or 0 and below without
     * drawing.
     */
    public static boolean isHitProbability(double probability) {
        // 如果概率大于等于100%，必中奖
        if (probability >= 100) {
            Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
            return true;
        }

        // 如果概率小于等于0%，必不中奖
        if (probability <= 0) {
            Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
            return false;
        }

        // 获取[ 0 , 100 )之间的随机值
        double random = (Math.random() * 100);

        Log.v(TAG, StringCodec.decode(new byte[]{}, "") + probability + StringCodec.decode(new byte[]{}, "") + random);

        // 随机值处于区间，则中奖，否则不中奖
        return probability >= random;
    }

    /**
     * Empty input and unparsable JSON both return null; only top-level keys are read, and
     * getString turns numbers, booleans and nested objects or arrays into their text form.
     */
    public static Map<String, String> parseJsonStrToMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Entries with an empty key are skipped, so they never reach the map.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = json.has(key) ? json.getString(key) : "";
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // zlib-compress, then Base64-encode
    public static String compressString(String str) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(bos);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dos.write(str.getBytes(StandardCharsets.UTF_8));
                // finish() writes the remaining compressed data into bos, which must happen before
                // bos is read.
                dos.finish();
                return new String(Base64.getEncoder().encode(bos.toByteArray()), StandardCharsets.UTF_8);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dos.write(str.getBytes(StandardCharsets.UTF_8));
                dos.finish();
                return new String(android.util.Base64.encode(bos.toByteArray(), android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
            }
            dos.write(str.getBytes());
            dos.finish();
            return new String(android.util.Base64.encode(bos.toByteArray(), android.util.Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The finally block runs after the return value has been built, so closing the
                // stream cannot change the result.
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Base64-decode, then zlib-decompress
    public static String decompressString(String str) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InflaterOutputStream ios = new InflaterOutputStream(bos);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ios.write(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ios.write(android.util.Base64.decode(str.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT));
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
            ios.write(android.util.Base64.decode(str.getBytes(), android.util.Base64.DEFAULT));
            return new String(bos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                ios.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * requireInstalled checks targetPackage, not packageName; the path is packageName, a separator
     * and the own package with its first four characters dropped and dots turned into underscores,
     * plus launchOption when given.
     */
    private static Intent buildIntent(Context cxt,
                                      String packageName,
                                      boolean requireInstalled,
                                      String launchOption) {
        if (requireInstalled && !checkAppInstalled(cxt, targetPackage)) {
            return null;
        }
        String ownPackage = cxt.getPackageName();
        // For own package com.example.game this gives example.game, then example_game; a name of
        // four characters or fewer is kept whole.
        String prefix = ownPackage.length() > 4 ? ownPackage.substring(4, ownPackage.length()) : ownPackage;
        prefix = prefix.replace('.', '_');
        String requestUrl = "";
        if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, cxt.getPackageName())) {
            requestUrl = packageName + StringCodec.decode(new byte[]{}, "") + prefix;
            if (!TextUtils.isEmpty(launchOption)) {
                requestUrl += StringCodec.decode(new byte[]{}, "") + launchOption;
            }
        } else {
            // An empty packageName or one equal to the own package uses the own package name alone
            // as the path.
            requestUrl = cxt.getPackageName();
        }
        Uri uri = Uri.parse(uriPrefix + requestUrl);
        Intent intent = new Intent(StringCodec.decode(new byte[]{}, ""), uri);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context as well, and
        // the other two flags clear or reset an existing task of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> resolveInfoList = cxt.getPackageManager().queryIntentActivities(intent, 0);
        // The first activity resolved from targetPackage becomes the explicit component; when none
        // matches, the intent stays implicit and the system chooses the handler.
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (TextUtils.equals(resolveInfo.activityInfo.applicationInfo.packageName, targetPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                break;
            }
        }
        return intent;
    }

    /**
     * 跳转到指定包APP
     */
    public static void startTargetApp(Activity act, String packageName, String launchOption) {
        try {
            // A null intent means targetPackage has no launch intent, and nothing is started;
            // start errors such as a missing handler are printed only.
            Intent intent = buildIntent(act, packageName, true, launchOption);
            if (intent != null) {
                act.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(final Activity act, final String url) {
        try {
            // A null or finishing activity makes this a no-op; a null url makes Uri.parse throw,
            // and that exception is printed only.
            if (act == null || act.isFinishing()) {
                return;
            }
            Intent intent = new Intent(StringCodec.decode(new byte[]{}, ""), Uri.parse(url));
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
