/*
 * Gives TaskEntry's generic accessors two sets of aliases so each uploader reads the same stored
 * values: time serves as id and msgId, state as the attempt count, key as event name or type, and
 * startTime as payload or timestamp.
 */
package renvolia;

import event_brawl.EventCallback;

/** A queued event: a {@link TaskEntry} under the names that the two uploaders use. */
public class PendingEvent extends TaskEntry {

    public PendingEvent(String eventName, EventCallback listener) {
        super(eventName, listener);
    }

    /**
     * Returns TaskEntry's listener unchanged.
     */
    @Override
    public EventCallback getListener() {
        return super.getListener();
    }

    // evviNix.EventUploader's names
    public long getId() { return getTime(); }
    public void setId(long id) { setTime(id); }
    public int getAttempts() { return getState(); }
    public void setAttempts(int attempts) { setState(attempts); }
    public String getEventName() { return getKey(); }
    /**
     * getPayload and getTimestamp read the same int startTime, so a change under one name shows
     * under the other.
     */
    public int getPayload() { return getStartTime(); }

    // reporting.EventReporter's names
    public long getMsgId() { return getTime(); }
    public void setMsgId(long msgId) { setTime(msgId); }
    public int getTimestamp() { return getStartTime(); }
    public String getEventType() { return getKey(); }
}
