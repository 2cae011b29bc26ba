/*
 * start records SystemClock.elapsedRealtime, which counts through deep sleep and is unaffected by
 * wall-clock changes; stop subtracts it, logs the difference and returns it in milliseconds.
 */
package stats;

import android.os.SystemClock;

import allaVel.LogUtil;

/** Measures how long the realtime connection takes to open. */
public class ConnectTimer {
    private static final ConnectTimer instance = new ConnectTimer();
    private long startedAt;

    public static ConnectTimer getInstance() {
        return instance;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Calling stop before any start measures from 0, so it returns the whole time since boot.
     */
    public long stop() {
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        LogUtil.d(ConnectTimer.class.getSimpleName(), "connected in " + elapsed + " ms");
        return elapsed;
    }
}
