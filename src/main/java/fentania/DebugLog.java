package fentania;

import android.util.Log;

/**
 * Forwards debug, verbose and error messages to android.util.Log behind one static switch that
 * starts on; setDebug(false) silences every later call in the process.
 */
public class DebugLog {
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String text) {
        if (!DEBUG) return;
        Log.d(tag, text);
    }

    public static void v(String tag, String text) {
        if (!DEBUG) return;
        Log.v(tag, text);
    }

    public static void e(String tag, String text) {
        if (!DEBUG) return;
        Log.e(tag, text);
    }
}
