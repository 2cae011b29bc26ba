/*
 * Holds one entry made of a key and its EventCallback, with a creation time taken once from
 * fentania.AppUtils.getCurrentTime. It also has a mutable long time and an int state. Both start
 * at 0 and change only through their setters.
 */
package renvolia;

import event_brawl.EventCallback;

class TaskEntry {
    private String key;
    private EventCallback listener;
    private long time = 0;
    private int state = 0;
    private int startTime = 0;

    TaskEntry(String key, EventCallback listener) {
        startTime = fentania.AppUtils.getCurrentTime();
        this.key = key;
        this.listener = listener;
    }

    long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }

    int getStartTime() {
        return startTime;
    }

    String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    EventCallback getListener() {
        return listener;
    }

    public void setState(int state) {
        this.state = state;
    }
}
