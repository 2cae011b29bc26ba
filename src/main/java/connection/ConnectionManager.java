/*
 * Tracks the realtime connection as a volatile enum state that starts DISCONNECTED. connect moves
 * DISCONNECTED to CONNECTING and starts RealtimeClient. setState ignores repeats, marks the user
 * online on CONNECTED and posts each real change on the EventBus.
 */
package connection;

import com.appsflyer.AppState;

import event.EventBus;
import event.EventType;
import user.UserStatus;

/** The realtime connection's state: each change is posted as STATE_CHANGED. */
public class ConnectionManager {
    public enum State {
        CONNECTED, CONNECTING, DISCONNECTED, AUTHENTICATING
    }

    private static final ConnectionManager instance = new ConnectionManager();
    private volatile State state = State.DISCONNECTED;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public State getState() {
        return state;
    }

    public boolean isReady() {
        return state == State.CONNECTED;
    }

    public boolean needsReconnect() {
        return state == State.DISCONNECTED;
    }

    /** Opens the connection unless it is open or opening; once asked for, ReconnectManager keeps it up. */
    public void connect() {
        // Set even when the call returns early, so the request is recorded whatever the state.
        AppState.connectRequested = true;
        // Only DISCONNECTED starts a new attempt; CONNECTING, AUTHENTICATING and CONNECTED return
        // here.
        if (state != State.DISCONNECTED) {
            return;
        }
        setState(State.CONNECTING);
        RealtimeClient.getInstance().connect();
    }

    public void setState(State newState) {
        // A repeated state posts nothing, so listeners see one event per actual change.
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == State.CONNECTED) {
            // Only CONNECTED touches UserStatus here; the other states leave it as it was.
            UserStatus.setOnline(true);
        }
        EventBus.getInstance().post(EventType.STATE_CHANGED, newState);
    }
}
