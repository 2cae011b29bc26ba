/*
 * Static helpers: a default host taken from the session, a URL check, and two network queries that
 * share activeNetwork, which looks up the ConnectivityManager and yields null when either it or an
 * active network is missing.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URI;

import cydavia.SessionManager;

public class NetUtils {

    /** The first of the session's server hosts. */
    public static String getDefaultUrl() {
        // Takes index 0 of the session's host array, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        return SessionManager.getInstance().getHosts()[0];
    }

    public static boolean isValidUrl(String url) {
        try {
            return new URI(url).getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The ConnectivityManager type of the active network, or -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
