/*
 * Keeps a per-day running total of revenue amounts received as JSON and reports them to Firebase
 * Analytics through one shared instance. setConfig must supply a config before trackRevenue does
 * anything. The config fills five thresholds. Each positive amount then flows through trackAmount
 * into a daily total checked against those thresholds, and into a pending sum that is logged once
 * it reaches 0.01. Both sums and the start of the current day live in shared preferences, so they
 * persist across runs. Events are sent only when init() obtained an analytics instance.
 */
package revenue;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.AppFlags;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import util.SharedPrefsUtil;

public class RevenueTracker {

    private final String TAG = codec.StringCodec.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RevenueTracker instance;

    /**
     * Stays null unless init() ran while tracking was enabled. Both log methods then return
     * without sending, though the totals are still stored.
     */
    private FirebaseAnalytics analytics = null;
    /**
     * Non-empty once setConfig has accepted a value, and trackRevenue treats empty as no config
     * yet. It is set even if parsing that config then fails.
     */
    private String lastConfig = "";
    private boolean debug = false;
    /**
     * Filled by parseThresholds in reverse of the read order. Until then all five are 0.0, which
     * never fires in logThresholds for a non-negative old total, since old < 0 is false.
     */
    private double thresholds[] = new double[5];

    /**
     * Preference keys for the day start in epoch milliseconds, the daily total and the pending
     * sub-0.01 sum. The two sums are stored as floats.
     */
    private static String firstDayKey = codec.StringCodec.decode(new byte[]{}, "");
    private static String dailyTotalKey = codec.StringCodec.decode(new byte[]{}, "");
    private static String pendingKey = codec.StringCodec.decode(new byte[]{}, "");

    private RevenueTracker() {
    }

    public static RevenueTracker getInstance() {
        if (instance == null) {
            instance = new RevenueTracker();
        }
        return instance;
    }

    public void init() {
        if (this.canTrack()) {
            this.analytics = FirebaseAnalytics.getInstance(AppState.getContext());
            // True only for debuggable builds, and gates the verbose logs below.
            this.debug = (0 != (AppState.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } else {
            Log.v(TAG, codec.StringCodec.decode(new byte[]{}, ""));
        }
    }

    /**
     * Accepts a JSON config string and extracts the thresholds from it.
     * Can be called any time, even before init()
     */
    public void setConfig(String config) {
        if (!this.canTrack()) {
            return;
        }

        if (debug) {
            Log.v(TAG, codec.StringCodec.decode(new byte[]{}, "") + config);
        }
        if (!TextUtils.isEmpty(config)) {
            // A config equal to this one fixed value is ignored like an empty one, leaving the
            // previous thresholds and lastConfig in place.
            if (!TextUtils.equals(config, codec.StringCodec.decode(new byte[]{}, ""))) {
                lastConfig = config;
                parseThresholds(config);
            }
        }
    }

    /**
     * Accepts a JSON revenue string and tracks its amount.
     * Calls made before a config has been set are ignored.
     */
    public void trackRevenue(String revenue) {
        if (!this.canTrack()) {
            return;
        }

        if (TextUtils.isEmpty(this.lastConfig)) { // config not set yet, just ignore
            return;
        }
        try {
            JSONObject jsonRevenue = new JSONObject(revenue);
            double amount = jsonRevenue.getDouble(codec.StringCodec.decode(new byte[]{}, ""));
            // Zero and negative amounts are dropped. A malformed string or a missing key throws,
            // and the exception is only printed.
            if (amount > 0) {
                this.trackAmount(amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read on every call, so the flag is checked again each time; the analytics instance from init
     * stays as it was.
     */
    private boolean canTrack() {
        return AppFlags.isRevenueTrackingEnabled();
    }

    /**
     * extract thresholds
     */
    private void parseThresholds(String config) {
        if (!this.canTrack()) {
            return;
        }

        try {
            JSONObject conf = new JSONObject(config);
            double d0 = conf.getDouble(codec.StringCodec.decode(new byte[]{}, ""));
            double d1 = conf.getDouble(codec.StringCodec.decode(new byte[]{}, ""));
            double d2 = conf.getDouble(codec.StringCodec.decode(new byte[]{}, ""));
            double d3 = conf.getDouble(codec.StringCodec.decode(new byte[]{}, ""));
            double d4 = conf.getDouble(codec.StringCodec.decode(new byte[]{}, ""));
            // These assignments come after all five reads, so a missing key skips them all and the
            // old thresholds stay intact. The order is reversed: the fifth value read lands at
            // index 0.
            this.thresholds[0] = d4;
            this.thresholds[1] = d3;
            this.thresholds[2] = d2;
            this.thresholds[3] = d1;
            this.thresholds[4] = d0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once 24 hours have passed since firstDay, moves firstDay forward by whole days
     * and returns true; when no firstDay is stored yet, stores the current time.
     */
    private static boolean rollDayIfNeeded() {
        long firstDay = SharedPrefsUtil.getByKey(AppState.getContext(), firstDayKey, 0L);
        long now = System.currentTimeMillis();
        // Both times are truncated to whole hours first. Example: firstDay at hour 100 and now at
        // hour 150 gives 50.
        int hours = (int) (now / (1000 * 60 * 60)) - (int) (firstDay / (1000 * 60 * 60)); // compare in hour level
        if (hours >= 24) {
            // Advances by whole days only: 50 hours gives 50 / 24 = 2 days, so the new start is
            // hour 148. This keeps the day boundary aligned to the first stored time.
            long rolled = firstDay + (hours / 24) * 24 * 60 * 60 * 1000L;
            // With nothing stored, firstDay is 0 and hours is far above 24, so the start is set to
            // now instead.
            firstDay = firstDay != 0L ? rolled : now;
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), firstDayKey, firstDay);
            return true;
        }
        return false;
    }

    private void trackAmount(double amount) {
        if (!this.canTrack()) {
            return;
        }

        if (debug) {
            Log.v(TAG, codec.StringCodec.decode(new byte[]{}, "") + amount);
        }

        // On a new day both sums restart at zero, so a pending remainder below 0.01 from the
        // previous day is dropped.
        if (RevenueTracker.rollDayIfNeeded()) {
            Log.v(TAG, codec.StringCodec.decode(new byte[]{}, ""));
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), dailyTotalKey, 0.0f);
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), pendingKey, 0.0f);
        }

        accumulateDaily(amount);
        accumulatePending(amount);
    }

    /**
     * Adds the amount to the daily total and logs any thresholds crossed
     */
    private void accumulateDaily(double amount) {
        float oldAmount = SharedPrefsUtil.getByKey(AppState.getContext(), dailyTotalKey, 0.0f);
        // Stored as a float, so the running total carries float rounding.
        float newAmount = (float) (oldAmount + amount);
        SharedPrefsUtil.putAndCommitKey(AppState.getContext(), dailyTotalKey, newAmount);
        logThresholds(oldAmount, newAmount);
    }

    /**
     * Accumulate sub 0.01 amounts
     */
    private void accumulatePending(double amount) {
        float oldAmount = SharedPrefsUtil.getByKey(AppState.getContext(), pendingKey, 0.0f);
        float newAmount = (float) (oldAmount + amount);

        if (debug) {
            Log.v(TAG, codec.StringCodec.decode(new byte[]{}, "") + newAmount);
        }

        // Example: pending 0.004 plus 0.007 gives 0.011, which is logged and then reset. 0.004
        // plus 0.005 gives 0.009, which is stored for the next call.
        if (newAmount >= 0.01f) {
            // The reset below happens even when logPendingRevenue returns early because analytics
            // is null, so that amount is not kept.
            logPendingRevenue(newAmount);
            // reset pending amount once it has been logged
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), pendingKey, 0.0f);
        } else {
            // accumulate amount < 0.01
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), pendingKey, newAmount);
        }
    }

    /**
     * Logs an event for each threshold crossed between the old and new totals
     */
    private void logThresholds(double oldAmount, double newAmount) {
        if (this.analytics == null) {
            return;
        }
        double threshold;
        Bundle params;
        for (int i = 0; i < thresholds.length; i++) {
            threshold = thresholds[i];
            // Each index is checked on its own, so one large amount can cross several thresholds
            // in one call. Example: thresholds 0.1 and 0.5 with old 0.05 and new 0.6 log both. A
            // threshold already reached earlier that day does not fire again, since old is then
            // not below it.
            if (oldAmount < threshold && newAmount >= threshold) {
                params = new Bundle();
                params.putDouble(codec.StringCodec.decode(new byte[]{}, ""), threshold);
                params.putString(codec.StringCodec.decode(new byte[]{}, ""), codec.StringCodec.decode(new byte[]{}, ""));
                String eventName;
                // The event name depends on the index; index 4 falls to the default case.
                switch (i) {
                    case 0:
                        eventName = codec.StringCodec.decode(new byte[]{}, "");
                        break;
                    case 1:
                        eventName = codec.StringCodec.decode(new byte[]{}, "");
                        break;
                    case 2:
                        eventName = codec.StringCodec.decode(new byte[]{}, "");
                        break;
                    case 3:
                        eventName = codec.StringCodec.decode(new byte[]{}, "");
                        break;
                    default:
                        eventName = codec.StringCodec.decode(new byte[]{}, "");
                }
                // The name is passed through buildEventName to add the app code prefix.
                analytics.logEvent(this.buildEventName(eventName), params);
                if (debug) {
                    Log.v(TAG, codec.StringCodec.decode(new byte[]{}, "") + eventName);
                }
            }
        }
    }

    /**
     * Logs the accumulated pending revenue
     */
    private void logPendingRevenue(double amount) {
        if (this.analytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putDouble(codec.StringCodec.decode(new byte[]{}, ""), amount);
        params.putString(codec.StringCodec.decode(new byte[]{}, ""), codec.StringCodec.decode(new byte[]{}, ""));
        this.analytics.logEvent(this.buildEventName(codec.StringCodec.decode(new byte[]{}, "")), params);
        if (this.debug) {
            Log.v(TAG, codec.StringCodec.decode(new byte[]{}, ""));
        }
    }

    private String buildEventName(String eventName) {
        String prefix = AppFlags.getAppCode();
        // Returns the app code, a fixed separator, then the given name.
        return prefix + codec.StringCodec.decode(new byte[]{}, "") + eventName;
    }

}
