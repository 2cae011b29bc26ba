/*
 * Estimates server time by keeping the difference between the device clock and the last server
 * timestamp received, then applying that difference to the device clock on each read. init seeds
 * the offset from the local clock, so getServerTime returns local time until a SERVER_TIME event
 * arrives whose JSON body holds a positive timestamp.
 */
package manager;

import android.util.Log;

import org.json.JSONObject;

public class TimeTracker implements event.EventListener {
    private static TimeTracker instance;

    public void init() {
        setServerTime(System.currentTimeMillis());
        event.EventBus.getInstance().register(this, event.EventType.SERVER_TIME);
    }
    public static TimeTracker getInstance() {
        if (instance == null) {
            instance = new TimeTracker();
        }
        return instance;
    }

    private long serverTime;
    // Difference between the local clock and the server clock
    private long clockOffset = 0;

    private long nowMillis() {
        return System.currentTimeMillis();
    }

    private void parseServerTime(String body) {
        try {
            Log.v(util.StringDecoder.decode(new byte[]{}, ""),
                    util.StringDecoder.decode(new byte[]{}, ""));
            JSONObject json = new JSONObject(body);
            if (json.has(util.StringDecoder.decode(new byte[]{}, ""))) {
                long serverTime = json.getLong(util.StringDecoder.decode(new byte[]{}, ""));
                // A missing key or a non-positive value keeps the previous offset; parse errors
                // are printed and ignored.
                if (serverTime > 0) {
                    setServerTime(serverTime);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        // For example, a local clock of 10,000 and a server time of 9,000 give an offset of 1,000.
        // When the local clock later reads 10,500, getServerTime returns 9,500.
        clockOffset = nowMillis() - this.serverTime;
    }

    public long getServerTime() {
        return nowMillis() - clockOffset;
    }

    @Override
    public void onEvent(event.EventType event, Object data) {
        switch (event) {
            case SERVER_TIME:
                this.parseServerTime((((reply.ServerReply) data).body));
                break;
        }
    }
}
