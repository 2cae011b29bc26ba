/*
 * Turns each event into one Firebase Analytics logEvent call with a Bundle of parameters. A label
 * becomes one string parameter named after the event, and a values map becomes one string
 * parameter per entry. onEventValue adds the number as an int parameter named after the event.
 * Errors are written to Logcat under the class's simple name.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * The analytics agent that util.EventReporter and allaVel.EventReporter hand on to: each event,
 * with its label, values and value as parameters, goes to Firebase Analytics; errors go to the log.
 */
public class AnalyticsAgent {

    private static final String TAG = AnalyticsAgent.class.getSimpleName();

    public static void onEvent(Context context, String eventName) {
        // The cast selects the Map overload, and a null map yields an empty Bundle.
        onEvent(context, eventName, (Map<String, String>) null);
    }

    public static void onEvent(Context context, String eventName, String label) {
        Bundle params = new Bundle();
        // Example: onEvent(ctx, "level_end", "win") logs level_end with the parameter
        // level_end="win".
        params.putString(eventName, label);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

    public static void onEvent(Context context, String eventName, Map<String, String> values) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, toBundle(values));
    }

    public static void onEventValue(Context context, String eventName, Map<String, String> values, int value) {
        Bundle params = toBundle(values);
        // Put after the map's entries, so it replaces any entry whose key equals the event name.
        params.putInt(eventName, value);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }

    public static void reportError(Context context, String message) {
        // The context is ignored; the message goes to the same log as the one-argument form.
        reportError(message);
    }

    public static void reportError(Context context, Throwable throwable) {
        // String.valueOf turns a null message into the text "null" so Log.e always gets a string;
        // the stack trace is logged too.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /** Firebase Analytics follows activities by itself: nothing to hand on. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static Bundle toBundle(Map<String, String> values) {
        Bundle params = new Bundle();
        // A null map gives an empty Bundle instead of failing.
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}
