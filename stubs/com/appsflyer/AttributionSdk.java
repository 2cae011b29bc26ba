package com.appsflyer;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the attribution SDK behind the project's thin wrapper (not served here): it sends
 * nothing; it logs each event, purchase, custom data and session call under the tag "Attribution",
 * and gives the running app an attribution id of its own.
 */
public class AttributionSdk {

    private static final String TAG = "Attribution";
    private static final String ID = UUID.randomUUID().toString();

    public static void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void logPurchase(String eventName, double revenue, String currency, String orderId) {
        Log.i(TAG, "purchase " + eventName + " " + revenue + " " + currency + " " + orderId);
    }

    public static void setCustomData(Map<String, Object> customData) {
        Log.i(TAG, "custom data " + customData);
    }

    public static String getAttributionId() {
        return ID;
    }

    public static void onResume() {
        Log.i(TAG, "resume");
    }

    public static void onPause() {
        Log.i(TAG, "pause");
    }
}
