/*
 * Keeps process-wide static references to a context and an activity, plus a handler on the main
 * looper for posting work to the UI thread.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    private static Context appContext;
    private static Activity activity;
    // true once an activity is tracked: a notice dialog may be shown over it
    public static boolean enabled;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Passing an Activity picks this overload over the Context one, so it sets activity and
     * enabled but leaves appContext unset.
     */
    public static void init(Activity act) {
        activity = act;
        enabled = true;
    }

    public static Activity getActivity() {
        return activity;
    }

}
