/*
 * Static helpers that report facts about the running app and device: the APK's zip comment, the OS
 * release, the default language, the version name and code, the package name and the debuggable
 * flag. getVerName and getVerCode both read from getPackageInfo. That method asks the
 * PackageManager about this app's own package with no extra flags. The methods keep no state and
 * can be called in any order.
 */
package renvolia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import cipher_brawl.StringCipher;

public class AppInfo {
    public static String getZipComment(Context context) {
        File file = new File(context.getPackageCodePath());
        try {
            // The zip comment is read only on KitKat and later. Older releases go straight to the
            // fallback return below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try (ZipFile zipFile = new ZipFile(file)) {
                    return zipFile.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the SDK check fails or when opening the APK throws an IOException. It
        // returns the result of StringCipher.decrypt instead of a comment.
        return StringCipher.decrypt(new byte[0], "");
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取版本号
     *
     * @param context Context
     * @return 当前应用的版本名称
     */
    public static String getVerName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVerCode(Context context) {
        // versionCode stays 0 when anything in the try block throws, for example when
        // getPackageInfo has returned null.
        int versionCode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The long version code is cast to int, so only its low 32 bits survive. For
                // example, 4294967297 becomes 1.
                versionCode = (int) getPackageInfo(context).getLongVersionCode();
            } else {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags of 0 ask for no optional data such as signatures. info stays null when the
            // lookup throws NameNotFoundException.
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static boolean isDebuggable(Context context) {
        // True only when the FLAG_DEBUGGABLE bit is set in this app's ApplicationInfo flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
