/*
 * Process-wide static slots for billing code; strings start empty, while callback and activity
 * start null.
 */
package fentania;

import android.app.Activity;

public class BillingState {
    public static BillingCallback callback;
    public static Activity activity;
    public static String sessionToken = "";
    public static String billingKey = "";
    public static String userId = "";
}
