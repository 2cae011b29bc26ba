/*
 * Keeps process-wide app state in static fields: a main-thread Handler, the Application passed to
 * init, first-launch and new-day results, the start time, and the connectRequested flag. init must
 * run first, because the first-launch and new-day checks read SharedPreferences through
 * getContext.
 */
package com.appsflyer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

public class AppState {
    /**
     * Set true by ConnectionManager.connect, and not cleared there.
     */
    public static boolean connectRequested = false;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static Handler getHandler() {
        return HANDLER;
    }

    private static Application application;
    private static boolean newDay = false;
    private static Boolean firstLaunch = null;
    /**
     * Set at class load and reset by init, so after init getTimeSinceStart measures from init.
     */
    private static long startTime = System.currentTimeMillis();

    public static void init(Application application) {
        AppState.application = application;
        newDay = checkNewDay();
        // Called for its side effect: it caches the flag and, on a first launch, stores false so
        // later launches read false.
        isFirstLaunch();
        startTime = System.currentTimeMillis();
    }

    public static Application getContext() {
        return application;
    }

    public static boolean getIsNewDay() {
        return newDay;
    }

    public static boolean isFirstLaunch() {
        // Computed once per process; later calls return the cached value even if the stored flag
        // changes.
        if (firstLaunch == null) {
            firstLaunch = util.SharedPrefsUtil.getByKey(
                    getContext(), ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), true
            );
            // A missing key reads as the default true, which counts as a first launch.
            if (firstLaunch) {
                util.SharedPrefsUtil.putAndCommitKey(getContext(),
                        ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), false
                );
            }
        }
        return firstLaunch;
    }

    private static boolean checkNewDay() {
        long last = util.SharedPrefsUtil.getByKey(
                getContext(), ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), 0L
        );
        long now = System.currentTimeMillis();

        // Whole days since the epoch (UTC)
        int daysNow = (int) (now / DateUtils.DAY_IN_MILLIS);
        int daysLast = (int) (last / DateUtils.DAY_IN_MILLIS);

        if (daysNow != daysLast) {
            // Written only when the day changes, so the stored time is the first start on its day.
            util.SharedPrefsUtil.putAndCommitKey(getContext(),
                    ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), now
            );
            return true;
        }
        return false;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getTimeSinceStart() {
        // Measured with wall-clock time, so it jumps or goes negative if the device clock is
        // changed.
        return System.currentTimeMillis() - getStartTime();
    }

}
