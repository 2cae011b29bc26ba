/*
 * Static probes of device identity, hardware names, network state, root indicators, screen size
 * and the app's signing certificate. Setting keys, service names, file paths, commands and
 * algorithm names all come from StringCipher.decrypt, so their values are not visible here.
 * getAndroidIdFallback and getSignatureHash take their Context from com.appsflyer.AppState instead
 * of from a parameter. getSignatureHash also consults AppInfo.isDebuggable. isRooted runs three
 * checks in order and uses execAndRead for its process check. Several methods return a default,
 * such as -1, false or a decrypted string, when a service or lookup is unavailable.
 */
package renvolia;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import cipher_brawl.StringCipher;

public class DeviceInfo {
    public static String getAndroidId(Context context) {
        String result;
        try {
            // Reads a Settings.Secure value under a decrypted key. A null or empty result, or any
            // exception, is replaced by a decrypted default string.
            result = Settings.Secure.getString(context.getContentResolver(),
                    StringCipher.decrypt(new byte[0], ""));
            return TextUtils.isEmpty(result) ? StringCipher.decrypt(new byte[0], "") : result;
        } catch (Exception ex) {
            return StringCipher.decrypt(new byte[0], "");
        }
    }

    public static String getManufacturer() {
        return fentania.AppUtils.removeNotAnsii(android.os.Build.MANUFACTURER);
    }

    public static String getModel() {
        return fentania.AppUtils.removeNotAnsii(android.os.Build.MODEL);
    }

    public static String getNetworkString(Context context) {
        return fentania.AppUtils.getNetString(context);
    }

    public static int getNetworkType(Context context) {
        // -1 is returned when the connectivity service or the active network is missing. Otherwise
        // the method returns the active network's ConnectivityManager type constant.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringCipher.decrypt(new byte[0], ""));
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        netType = networkInfo.getType();
        return netType;
    }

    public static boolean isRooted() {
        // 检查 Build.TAGS
        String tag = Build.TAGS;
        // isRooted returns true at the first check that hits: a substring in Build.TAGS, then the
        // existence of any listed path, then any output from a command. Later checks run only when
        // earlier ones fail.
        if (tag != null && tag.contains(StringCipher.decrypt(new byte[0], ""))) {
            return true;
        }
        // 检测文件是否存在
        String[] paths = new String[]{
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], ""),
                StringCipher.decrypt(new byte[0], "")
        };
        // An exception while probing paths is logged, and the method moves on to the command check
        // instead of returning.
        try {
            for (String path : paths) {
                File f = new File(path);
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 运行命令并检查是否有输出
        ArrayList<String> checkResult = execAndRead(new String[]{StringCipher.decrypt(new byte[0], ""), StringCipher.decrypt(new byte[0], "")});
        // execAndRead returns null when the process cannot start, so a command that cannot run
        // counts as not rooted. One or more output lines count as rooted.
        return checkResult != null && checkResult.size() > 0;
    }

    /**
     * Runs the command array, collects each stdout line until end of stream, then destroys the
     * process. It returns null only when exec itself throws. A read error keeps the lines gathered
     * so far.
     */
    private static ArrayList<String> execAndRead(String[] cmd) {
        ArrayList<String> result = new ArrayList<String>();
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(cmd);
        } catch (Exception e) {
            return null;
        }
        OutputStream out = process.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        try {
            // readLine blocks until the process writes a line or closes its output, so a command
            // that never ends keeps this call waiting.
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        process.destroy();
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(StringCipher.decrypt(new byte[0], ""));
        // Returns false when the service, the active network info or its availability is missing.
        // Past these checks, true needs some network to be connected.
        if (mgr == null) {
            return false;
        }
        NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }
        // From Lollipop on, each network from getAllNetworks is checked and connected VPN networks
        // are skipped. A device whose only connected network is a VPN therefore gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0+ 遍历所有网络，忽略 VPN
            Network[] networks = mgr.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = mgr.getNetworkInfo(network);
                if (networkInfo != null
                        && networkInfo.getType() != ConnectivityManager.TYPE_VPN
                        && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            // 否则检测NetworkInfo[]
            NetworkInfo[] networkInfos = mgr.getAllNetworkInfo();
            if (networkInfos == null) {
                return false;
            }
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取屏幕分辨率
     *
     * @return 宽和高拼接成的字符串
     */
    public static String getScreenSize(Context context) {
        // 创建了一张白纸
        DisplayMetrics metrics = new DisplayMetrics();
        // 给白纸设置宽高
        WindowManager windowManager = (WindowManager) context.getSystemService(StringCipher.decrypt(new byte[0], ""));
        if (windowManager != null) { // no window service: the size stays 0
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        }
        // getRealMetrics gives the full display size in the current orientation. For example, 1080
        // and 2400 give "1080", then the decrypted separator, then "2400".
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + StringCipher.decrypt(new byte[0], "") + height;
    }

    public static String getAndroidIdFallback() {
        String result;
        try {
            // Same lookup as getAndroidId, but it uses the Context held by com.appsflyer.AppState.
            // If that Context is null, the exception is caught and the decrypted default is
            // returned.
            result = Settings.Secure.getString(com.appsflyer.AppState.getContext().getContentResolver(),
                    StringCipher.decrypt(new byte[0], ""));
            return TextUtils.isEmpty(result) ? StringCipher.decrypt(new byte[0], "") : result;
        } catch (Exception ex) {
            return StringCipher.decrypt(new byte[0], "");
        }
    }

    public static String getSignatureHash() {
        // Debuggable builds get an empty string without any certificate being read.
        if (AppInfo.isDebuggable(com.appsflyer.AppState.getContext())) {
            return "";
        }
        try {
            Context context = com.appsflyer.AppState.getContext();
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Only the first signature is hashed. A null packageInfo or an empty array throws
            // here, and the outer catch returns an empty string.
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory factory = null;
            try {
                factory = CertificateFactory.getInstance(StringCipher.decrypt(new byte[0], ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate certificate = null;
            try {
                // The certificate bytes are parsed by a factory for a decrypted type name and cast
                // to X509Certificate. If getInstance failed, factory is null, and the call throws
                // into the outer catch.
                certificate = (X509Certificate) factory.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            String hash = null;
            try {
                byte[] digest = MessageDigest.getInstance(StringCipher.decrypt(new byte[0], "")).digest(certificate.getEncoded());
                // The digest of the encoded certificate is Base64 encoded with NO_WRAP, so there
                // are no line breaks. For example, a 32-byte digest becomes 44 characters. If one
                // of the two caught exceptions occurs, hash stays null and null is returned.
                hash = Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hash;
        } catch (Exception e) {
            return "";
        }
    }
}
