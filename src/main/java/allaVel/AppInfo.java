/*
 * Collects facts about the installed app and the device: the APK's zip comment, OS release,
 * default language, version name and code, an app id and the debuggable flag. All methods are
 * static and keep no state, and the version getters read through getPackageInfo.
 */
package allaVel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import codec.StringDecoder;

import com.appsflyer.AppFlags;

import cydavia.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

public class AppInfo {
    /**
     * Returns the archive comment of the installed APK, or null if it has none; below KitKat, or
     * when opening the zip fails, it returns the decoded fallback instead.
     */
    public static String getApkComment(Context context) {
        File file = new File(context.getPackageCodePath());
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                //KitKat support
                try (ZipFile zipfile = new ZipFile(file)) {
                    return zipfile.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[] {

        }, "");
    }
    
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
    
    public static String getVerName(Context context) {
        return getPackageInfo(context).versionName;
    }
    
    public static int getVerCode(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P){
            // parseInt throws an uncaught NumberFormatException when the long version code exceeds
            // the int range.
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        }else{
            return Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
    }
    
    public static String getAppId(Context context) {
        if (AppFlags.isConfiguredPackage(context)) {
            // When AppFlags reports a configured package, the id comes from the SessionManager
            // instance instead of the package name.
            return SessionManager.getInstance().getEndpoint();
        } else {
            return context.getPackageName();
        }
    }
    
    /**
     * Returns null, after printing the stack trace, when the lookup fails.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
    
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
