/*
 * Callbacks for lifecycle changes, plus event sending, flushing and an enable switch.
 */
package renvolia;

import event_brawl.EventCallback;

public interface Lifecycle {

    void onForeground();

    void send(String eventName, EventCallback payload, boolean sendAtOnce);

    void flush();

    void onSessionUpdated();

    void onPause();

    void onResume();

    void setEnabled(boolean enabled);
}
