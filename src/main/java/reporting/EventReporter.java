/*
 * Queues analytics events and posts them in batches from a dedicated background thread. enqueue
 * adds to a shared list and posts a flush message, and the worker handler then runs flushPending.
 * flushPending takes a snapshot of the list when DeviceInfo.isNetworkConnected passes and
 * UserStore.getUid is non-empty. send then has buildPayload number the events, posts the JSON, and
 * puts the batch back on some failures. Message ids are kept in shared preferences and continue
 * from batch to batch until a server reply of -1 resets them; the Lifecycle callbacks all funnel
 * into the same flush.
 */
package reporting;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import allaVel.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import event_brawl.EventCallback;
import renvolia.DeviceInfo;
import renvolia.PendingEvent;

public class EventReporter implements renvolia.Lifecycle {
    private static String TAG = crypt.StringCipher.decrypt(new byte[]{}, "");
    private HandlerThread workerThread;
    private Handler handler;
    /**
     * Shared between the threads that call enqueue and the worker thread, and every access locks
     * on the list itself; batches put back after a failure go to the front so that older events
     * stay first.
     */
    private final List<PendingEvent> pendingEvents = new LinkedList<>();
    /**
     * Read once, when the reporter is built; if AppContext.init has not run yet, the preference
     * and network calls receive null.
     */
    private Context mContext = AppContext.getContext();

    public EventReporter() {
        init();
    }

    /**
     * Called from the constructor, so every flush and every HTTP post runs on this HandlerThread
     * and never on the thread that called enqueue.
     */
    public void init() {
        this.workerThread = new HandlerThread(crypt.StringCipher.decrypt(new byte[]{}, ""));
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Only FLUSH_WHAT triggers work, and other message codes are ignored.
                if (message.what == ReportConfig.FLUSH_WHAT) {
                    EventReporter.this.flushPending();
                }
            }
        };
    }

    void close() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(this.handler);
        }
        if (this.workerThread != null) {
            // Stopping the looper discards queued flush messages, and events still in
            // pendingEvents stay in memory unsent.
            this.workerThread.quit();
        }
    }

    void enqueue(String eventType, EventCallback event) {
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new PendingEvent(eventType, event));
        }
        LogUtil.v(TAG, crypt.StringCipher.decrypt(new byte[]{}, ""));
        scheduleFlush(ReportConfig.FLUSH_WHAT);
    }

    void scheduleFlush(int what) {
        // Removing a queued message with the same code before sending merges a burst of enqueue
        // calls into one pending flush; a flush that is already running goes on, and a later flush
        // picks up what was added meanwhile.
        this.handler.removeMessages(what);
        this.handler.sendEmptyMessage(what);
    }

    private void flushPending() {
        // Without network or a uid the events stay queued, and nothing schedules a retry, so they
        // wait for the next enqueue or lifecycle flush.
        if (!DeviceInfo.isNetworkConnected(this.mContext) || TextUtils.isEmpty(UserStore.getUid())) {
            LogUtil.v(TAG, crypt.StringCipher.decrypt(new byte[]{}, ""));
            return;
        }
        List<PendingEvent> pendingEventCopy;
        synchronized (this.pendingEvents) {
            if (this.pendingEvents.size() == 0) {
                return;
            }
            // Copying and clearing under the lock lets events enqueued during the slow network
            // work land in the emptied list for a later flush.
            pendingEventCopy = new LinkedList<>(this.pendingEvents);
            this.pendingEvents.clear();
        }
        send(pendingEventCopy);
    }

    private void send(List<PendingEvent> pendingEventCopy) {
        // Collected before buildPayload numbers the batch, so it holds only the events that get
        // fresh ids in this call; on a -1 reply these are the only ones queued again.
        List<PendingEvent> retryEvents = new LinkedList<>();
        for (PendingEvent event : pendingEventCopy) {
            if (event.getMsgId() == 0) {
                retryEvents.add(event);
            }
        }
        JSONObject jsonData = buildPayload(pendingEventCopy);
        if (jsonData == null) {
            LogUtil.e(TAG, crypt.StringCipher.decrypt(new byte[]{}, ""));
            synchronized (this.pendingEvents) {
                // Put back at the front so that this batch is tried again before newer events.
                this.pendingEvents.addAll(0, pendingEventCopy);
                return;
            }
        }
        String jsonDataStr = jsonData.toString();
        LogUtil.v(TAG, crypt.StringCipher.decrypt(new byte[]{}, "") + jsonDataStr);
        String response = fentania.AppUtils.postHttp(buildUrl(crypt.StringCipher.decrypt(new byte[]{}, "")), jsonDataStr);
        // A null response means the post failed; the batch is put back with the ids it was just
        // given, and because the stored counter has already moved past them, a retry sends the
        // same ids again.
        if (response == null) {
            LogUtil.v(TAG, crypt.StringCipher.decrypt(new byte[]{}, "") + jsonDataStr);
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, pendingEventCopy);
            }
        } else {
            try {
                // Any other nonzero code is only logged and the batch is dropped; a reply that
                // cannot be parsed is dropped as well.
                int code = new JSONObject(response).getInt(crypt.StringCipher.decrypt(new byte[]{}, ""));
                LogUtil.v(TAG, crypt.StringCipher.decrypt(new byte[]{}, "") + response);
                if (code != 0) {
                    Log.e(TAG, crypt.StringCipher.decrypt(new byte[]{}, "") + response);
                }
                // -1: reset the stored id and queue the events numbered in this batch again
                if (code == -1) {
                    // With the stored id cleared, the next buildPayload fetches a new starting id
                    // and numbers the zeroed events from it.
                    storeMsgId(0L);
                    for (PendingEvent retry : retryEvents) {
                        retry.setMsgId(0L);
                    }
                    synchronized (this.pendingEvents) {
                        this.pendingEvents.addAll(0, retryEvents);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives each event without an id the next consecutive id after the stored counter, for example
     * stored 41 and three new events give 42, 43 and 44, a top-level value of 42 and a stored 44.
     */
    private JSONObject buildPayload(List<PendingEvent> pendingEventCopy) {
        String uid = UserStore.getUid();
        int timestamp = fentania.AppUtils.getCurrentTime();
        JSONArray eventsJson = new JSONArray();
        JSONObject jsonData = new JSONObject();
        try {
            long msgId = getStoredMsgId();
            // No stored id yet: ask the server for a starting one
            if (msgId == 0) {
                JSONObject msgIdRequest = new JSONObject();
                msgIdRequest.put(crypt.StringCipher.decrypt(new byte[]{}, ""), uid);
                LogUtil.v(TAG, crypt.StringCipher.decrypt(new byte[]{}, ""));
                String resp = fentania.AppUtils.postHttp(buildUrl(crypt.StringCipher.decrypt(new byte[]{}, "")), msgIdRequest.toString());
                if (resp == null) {
                    LogUtil.e(TAG, crypt.StringCipher.decrypt(new byte[]{}, ""));
                    return null;
                } else {
                    JSONObject reply = new JSONObject(resp);
                    // optInt yields 0 when the field is missing, so a reply without a code counts
                    // as success.
                    int code = reply.optInt(crypt.StringCipher.decrypt(new byte[]{}, ""));
                    if (code != 0) {
                        LogUtil.e(TAG, crypt.StringCipher.decrypt(new byte[]{}, "") + code);
                        return null;
                    }
                    // optLong yields 0 when the field is missing, so numbering then starts at 1.
                    msgId = reply.optLong(crypt.StringCipher.decrypt(new byte[]{}, ""));
                }
            }
            // msgId + 1 is the id the first unnumbered event will get, which need not be the first
            // event in the list.
            jsonData.put(crypt.StringCipher.decrypt(new byte[]{}, ""), msgId + 1);
            LogUtil.v(TAG, crypt.StringCipher.decrypt(new byte[]{}, "") + (msgId + 1) + crypt.StringCipher.decrypt(new byte[]{}, "") + pendingEventCopy.size());
            for (PendingEvent event : pendingEventCopy) {
                if (event.getMsgId() == 0) {
                    msgId++;
                    event.setMsgId(msgId);
                }
                JSONObject eventJson = new JSONObject();
                eventJson.put(crypt.StringCipher.decrypt(new byte[]{}, ""), event.getMsgId());
                eventJson.put(crypt.StringCipher.decrypt(new byte[]{}, ""), event.getTimestamp());
                eventJson.put(crypt.StringCipher.decrypt(new byte[]{}, ""), event.getEventType());
                eventJson.put(crypt.StringCipher.decrypt(new byte[]{}, ""), event.getListener().toJSONObject());
                eventsJson.put(eventJson);
            }
            // Saved as soon as numbering ends, before any post, so the next batch carries on from
            // here even if this send fails.
            storeMsgId(msgId);
            jsonData.put(crypt.StringCipher.decrypt(new byte[]{}, ""), timestamp);
            jsonData.put(crypt.StringCipher.decrypt(new byte[]{}, ""), uid);
            jsonData.put(crypt.StringCipher.decrypt(new byte[]{}, ""), eventsJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonData;
    }

    private long getStoredMsgId() {
        // Passes 0L as the default, and buildPayload takes 0 as the signal to fetch a starting id.
        return util.SharedPrefsUtil.getByKey(this.mContext, crypt.StringCipher.decrypt(new byte[]{}, ""), 0L);
    }

    private void storeMsgId(long msgId) {
        util.SharedPrefsUtil.putAndCommitKey(this.mContext, crypt.StringCipher.decrypt(new byte[]{}, ""), msgId);
    }

    private String buildUrl(String path) {
        // The base address is read from preferences on every call, with an empty default, and the
        // path is appended as is, with no separator added.
        return util.SharedPrefsUtil.getByKey(this.mContext, crypt.StringCipher.decrypt(new byte[]{}, ""), "") + path;
    }

    // As the tracker of renvolia.EventLogger: every event is flushed at once, so the flag,
    // the foreground and a resume add nothing; it has no off switch.
    @Override
    public void send(String eventName, EventCallback payload, boolean sendAtOnce) {
        enqueue(eventName, payload);
    }

    @Override
    public void flush() {
        // Goes through scheduleFlush, so repeated lifecycle calls leave at most one flush queued.
        scheduleFlush(ReportConfig.FLUSH_WHAT);
    }

    @Override
    public void onSessionUpdated() {
        // A session change and a pause both just trigger a flush.
        flush();
    }

    @Override
    public void onPause() {
        flush();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) flush();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onResume() {
    }
}
