/*
 * Keeps one process-wide Context, set by init, and one Handler bound to the main looper, both
 * handed out through static getters.
 */
package reporting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {
    /**
     * Stays null until init runs; EventReporter reads it once at construction, so init must come
     * first.
     */
    private static Context context;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
