/*
 * Drives automatic reconnection of ConnectionManager from bus events. Disconnects schedule retries
 * on a main-looper Handler with exponential backoff. A successful connection, network recovery and
 * explicit requests reset the backoff, and the latter two also try at once. Every attempt goes
 * through connectIfPossible, which requires that no delay hold is active, that
 * AppState.connectRequested is set and that a network is available. delayReconnect sets a hold
 * that blocks both scheduled and immediate attempts until its own timer clears it and reconnects,
 * and init() must run first to register for events and record the starting network state.
 */
package connection;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppState;

import account.AccountState;

import event.EventType;
import event.EventBus;
import event.EventListener;

import user.UserStatus;

import utils.NetUtils;

public class ReconnectManager implements EventListener {
    private static ReconnectManager instance;

    /**
     * Posts both the backoff retry and the delay expiry; reset() removes only the retry.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean reconnectScheduled = false;
    private int failureCount = 0;
    /**
     * Seconds until the next scheduled retry; starts at 1 and doubles with each further failure,
     * up to 60.
     */
    private int backoffSeconds = 1;

    private int lastNetworkType;
    private boolean networkAvailable;

    /**
     * Non-zero while a delayReconnect hold is active; isDelayed() reads it.
     */
    private int delaySeconds;

    public static ReconnectManager getInstance() {
        if (instance == null) {
            instance = new ReconnectManager();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.NETWORK_CHANGED);
        EventBus.getInstance().register(this, EventType.STATE_CHANGED);
        EventBus.getInstance().register(this, EventType.CONNECT_REQUESTED);
        EventBus.getInstance().register(this, EventType.IDLE);

        networkAvailable = NetUtils.isNetworkAvailable(AppState.getContext());
        lastNetworkType = NetUtils.getNetworkType(AppState.getContext());
        reset();
    }

    /**
     * Cancels a pending backoff retry and restarts the backoff at one second; a pending
     * delayRunnable is left in place.
     */
    public void reset() {
        handler.removeCallbacks(reconnectRunnable);
        reconnectScheduled = false;
        failureCount = 0;
        backoffSeconds = 1;
    }

    @Override
    public void onEvent(EventType message, Object param) {
        switch (message) {
            case STATE_CHANGED:
                // The casts expect STATE_CHANGED to carry a ConnectionManager.State and
                // NETWORK_CHANGED a Boolean; a null NETWORK_CHANGED param would throw on unboxing.
                handleState((ConnectionManager.State) param);
                break;
            case NETWORK_CHANGED:
                onNetworkAvailabilityChanged((boolean) param);
                break;
            case CONNECT_REQUESTED:
                retryIfDisconnected();
                break;
            case IDLE:
                onUnusedEvent();
                break;
        }
    }

    private void retryIfDisconnected() {
        if (ConnectionManager.getInstance().isReady()) return;

        connectIfPossible();
    }

    private void handleState(ConnectionManager.State state) {
        switch (state) {
            case CONNECTED:
                reset();
                // Clears any delay hold, so later disconnects can schedule retries again.
                delaySeconds = 0;
                break;
            case CONNECTING:
                break;
            case DISCONNECTED:
                // The user is marked offline before a retry is scheduled, but only if the account
                // was online.
                if (AccountState.getInstance().isOnline()) {
                    UserStatus.setOnline(false);
                }
                scheduleReconnect();
                break;
            case AUTHENTICATING:
                break;
        }
    }

    private void scheduleReconnect() {
        // While a delay hold is active, no retry is scheduled and failureCount does not advance.
        if (isDelayed()) return;
        switch (ConnectionManager.getInstance().getState()) {
            case CONNECTED:
            case CONNECTING:
            case AUTHENTICATING:
                break;
            default:
                failureCount++;

                // exponential backoff, capped at 60 seconds
                if (failureCount > 1) {
                    // Trace: failures 1 to 7 give waits of 1, 2, 4, 8, 16, 32, then 64 capped to
                    // 60 seconds; it stays at 60 until reset().
                    backoffSeconds = backoffSeconds * 2;
                    if (backoffSeconds > 60) {
                        backoffSeconds = 60;
                    }
                }

                // Removing first keeps at most one retry queued.
                handler.removeCallbacks(reconnectRunnable);
                handler.postDelayed(reconnectRunnable, backoffSeconds * 1000);
                break;
        }
    }

    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            connectIfPossible();
        }
    };

    private void connectIfPossible() {
        if (isDelayed()) return;

        if (AppState.connectRequested) {
            if (NetUtils.isNetworkAvailable(AppState.getContext())) {
                // A queued retry is removed before connecting so the timer cannot start a second
                // attempt.
                handler.removeCallbacks(reconnectRunnable);
                ConnectionManager.getInstance().connect();
            }
        }
    }

    private void onNetworkAvailabilityChanged(boolean availability) {
        int newNetworkType = NetUtils.getNetworkType(AppState.getContext());
        // Reconnects only when the network is available and either it was unavailable before, its
        // type changed, or ConnectionManager reports it needs a reconnect. Losing the network only
        // records the new state.
        if (availability
                && (availability != networkAvailable
                || newNetworkType != lastNetworkType
                || ConnectionManager.getInstance().needsReconnect()
            )
        ) {
            reset();
            connectIfPossible();
        }

        networkAvailable = availability;
        lastNetworkType = NetUtils.getNetworkType(AppState.getContext());
    }

    private void onUnusedEvent() {}

    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            delaySeconds = 0;
            reset();
            connectIfPossible();
        }
    };

    /**
     * Example: delayReconnect(30) blocks all attempts for 30 seconds, then clears the hold, resets
     * the backoff and tries once; calling it again restarts the 30-second timer. A value of 0
     * lifts the hold at once and reconnects on the next Handler turn.
     */
    public void delayReconnect(int seconds) {
        this.delaySeconds = seconds;
        handler.removeCallbacks(delayRunnable);
        handler.postDelayed(delayRunnable, delaySeconds * 1000);
    }

    boolean isDelayed() {
        return delaySeconds != 0;
    }

    public void resetAndConnect() {
        // Uses the last recorded network flag, not a fresh query, and does nothing when that flag
        // says the network is unavailable.
        if (!networkAvailable) {
            return;
        }
        reset();
        connectIfPossible();
    }
}
