/*
 * Queues named events with their callbacks and uploads them as JSON batches over HTTP from a
 * dedicated worker thread. send adds to the queue and, on every tenth call or when asked to flush,
 * posts message 1 to the worker handler. A self-repeating 60-second timer on the app handler and
 * several lifecycle callbacks post the same message. On the worker, processQueue first needs a
 * network connection, a stored token and a positive user id, then a started session whose reply
 * seeds lastAckedId, and only then drains the queue into sendBatch. Batches that fail return to
 * the front of the queue, and handleResponse requeues events the server rejects with code -1.
 */
package evviNix;

import ads.AppContext;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import allaVel.LogUtil;

import event_brawl.EventCallback;
import strings_brawl.Strings;
import util.EventReporter;
import fentania.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renvolia.AppInfo;
import renvolia.DeviceInfo;
import renvolia.PendingEvent;
import reporting.UserStore;

public class EventUploader implements renvolia.Lifecycle {

    private static String TAG = "";

    static {
        TAG = Strings.decrypt(new byte[]{}, "");
    }

    /**
     * Events waiting to upload, guarded by their own monitor because send runs on caller threads
     * while processQueue drains it on the worker; failed or rejected events are reinserted at
     * index 0 so they stay ahead of newer ones.
     */
    private final List<PendingEvent> queue = new LinkedList<>();
    private HandlerThread workerThread;
    private Handler handler;
    private final Context mContext;
    /**
     * When false, processQueue returns early and leaves the queue untouched, so events keep
     * accumulating until setEnabled(true) triggers a send.
     */
    private boolean enabled = true;
    private final Map<String, List<PendingEvent>> pendingMap = new HashMap<String, List<PendingEvent>>();
    private int eventCount = 0;
    private final Object lock = new Object();
    private boolean sessionStarted = false;// 是否已启动会话。id认证成功后才算成功

    /**
     * Reposts itself after every run through scheduleTimer, giving an upload attempt roughly every
     * 60 seconds.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            sendNow();
            scheduleTimer();
        }
    };

    public EventUploader() {
        mContext = AppContext.getContext();

        // debug version
        debug = AppInfo.isDebuggable(mContext);

        // The worker must exist before scheduleTimer or initSession run, since both can reach
        // sendNow, which uses handler.
        startWorker();

        scheduleTimer();

        //启动程序时判断id有效性，若有有效数据直接开启会话
        long userId = UserStore.getUserId();
        String token = UserStore.getToken();
        // initSession runs here on the constructing thread rather than the worker; processQueue
        // calls it again later if this attempt does not start the session.
        if (userId >= 0 && !TextUtils.isEmpty(token))
            initSession();
    }

    @Override
    public void send(String eventName, EventCallback listener, boolean flush) {
        // Counts sends since the last flush; with flush false, calls 1 to 9 only queue and call 10
        // resets the count to 0 and requests an upload.
        eventCount++;
        synchronized (queue) {
            queue.add(new PendingEvent(eventName, listener));
        }
        LogUtil.v(TAG, Strings.decrypt(new byte[]{}, "") + eventName);

        if (eventCount >= 10 || flush) {
            eventCount = 0;
            sendNow();
        }
    }

    public void scheduleMessage(int messageWhat) {
        // Removing pending messages with the same what first collapses a burst of requests into
        // one queued processQueue pass.
        handler.removeMessages(messageWhat);
        handler.sendEmptyMessage(messageWhat);
    }

    public void sendNow() {
        scheduleMessage(1);
    }


    private void scheduleTimer() {
        try {
            // Removing before posting keeps a single pending timer post, so calls from the
            // constructor, onForeground and each tick do not stack; exceptions from
            // AppContext.getHandler are ignored.
            AppContext.getHandler().removeCallbacks(timerTask);
        } catch (Exception ignored){}
        try {
            AppContext.getHandler().postDelayed(timerTask, 60000);
        } catch (Exception ignored){}
    }

    private void cancelTimer() {
        try {
            AppContext.getHandler().removeCallbacks(timerTask);
        } catch (Exception ignored){}
    }

    private void startWorker() {
        // The handler is bound to this thread's Looper, so processQueue and the HTTP calls it
        // makes run one at a time off the caller's thread.
        workerThread = new HandlerThread(Strings.decrypt(new byte[]{}, ""));
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1)
                    processQueue();
            }
        };
    }

    private void processQueue() {
        List<PendingEvent> eventList;

        // 是否连上网络
        boolean hasNetwork = DeviceInfo.isNetworkConnected(mContext);
        // Requires userId > 0 here, while the constructor accepts >= 0; when this returns, events
        // simply stay queued for a later pass.
        if (!hasNetwork || TextUtils.isEmpty(UserStore.getToken()) || UserStore.getUserId() <= 0) {
            LogUtil.v(TAG, Strings.decrypt(new byte[]{}, ""));
            return;
        }

        // Init Session
        if (!sessionStarted) {
            // Returns without uploading; on success initSession calls sendNow, so the queued
            // events go out on the next pass.
            initSession();
            return;
        }

        // Holds lock across the enabled check and the whole drain, send and restore sequence.
        synchronized (lock) {
            if (!enabled) {
                Log.v(TAG, Strings.decrypt(new byte[]{}, ""));
                return;
            }

            final String prevId = "" + chunkId;
            synchronized (queue) {
                if (queue.size() == 0) {
                    return;
                }

                eventList = new LinkedList<>();

                final String currId = "" + chunkId;

                // Moves every queued event into eventList and empties the queue under its monitor,
                // so events added during the upload land in the now empty queue.
                final Iterator<PendingEvent> i = queue.iterator();
                while (i.hasNext()) {
                    eventList.add(i.next());
                    i.remove();
                }
            }

            if(!eventList.isEmpty()) {
                // A second list of the same event objects, used to put them back if the batch
                // fails.
                final List<PendingEvent> pendingEvents = new LinkedList<>(eventList);

                if (!sendBatch(eventList)) {
                    //Restore pending events

                    for (PendingEvent event : pendingEvents) {
                        // Ids and attempts are reset so sendBatch numbers these events afresh from
                        // lastAckedId next time; addAll at index 0 keeps them, in their original
                        // order, ahead of events that arrived meanwhile.
                        event.setId(0);
                        event.setAttempts(0);
                    }

                    synchronized (queue) {
                        queue.addAll(0, pendingEvents);
                    }
                    eventList.clear();
                }
            }
        }
    }

    // Return true means sending is successful OR we want to discard this data.
    // The log will be lost and not sent again!!!
    //
    // Return false means sending is not successful and we want to repeat sending later
    private boolean sendBatch(List<PendingEvent> eventList) {
        final long userId = UserStore.getUserId();

        final String verName = AppInfo.getVerName(AppContext.getContext());
        final int verCode = AppInfo.getVerCode(AppContext.getContext());
        final int timestamp = fentania.AppUtils.getCurrentTime();

        final JSONArray events = new JSONArray();
        final JSONObject chunk = new JSONObject();

        try {
            final Iterator<PendingEvent> i = eventList.iterator();
            // Each event with id 0 gets the next id after lastAckedId, which advances with it;
            // already numbered events keep theirs. Example: lastAckedId 40 and three new events
            // gives ids 41, 42, 43, finalId 43 and lastAckedId 43.
            long startId = getLastAckedId();
            long finalId = startId;
            while (i.hasNext()) {
                final PendingEvent event = i.next();
                // Attempts counts sends of this event; handleResponse requeues a rejected event
                // only when this is 1.
                event.setAttempts(event.getAttempts() + 1);
                if(event.getId() == 0L) {
                    ++startId;
                    updateLastAckedId(startId);
                    event.setId(startId);
                }
                finalId = event.getId();

                final JSONObject eventJson = new JSONObject();
                eventJson.put(Strings.decrypt(new byte[]{}, ""), event.getId());
                eventJson.put(Strings.decrypt(new byte[]{}, ""), event.getEventName());
                eventJson.put(Strings.decrypt(new byte[]{}, ""), event.getPayload());

                eventJson.put(Strings.decrypt(new byte[]{}, ""), event.getListener().toJSONObject());

                events.put(eventJson);
            }

            chunk.put(Strings.decrypt(new byte[]{}, ""), userId);
            chunk.put(Strings.decrypt(new byte[]{}, ""), UserStore.getToken());

            chunk.put(Strings.decrypt(new byte[]{}, ""), finalId);
            chunk.put(Strings.decrypt(new byte[]{}, ""), timestamp);
            chunk.put(Strings.decrypt(new byte[]{}, ""), verName);
            chunk.put(Strings.decrypt(new byte[]{}, ""), verCode);

            // The events array is embedded as a string value rather than as a nested JSON array.
            chunk.put(Strings.decrypt(new byte[]{}, ""), events.toString());

            // One step per batch, pulled up to the current millisecond if behind: chunkId 1000
            // with now 5000 becomes 5000, and a second batch in that same millisecond gets 5001.
            chunkId ++;
            final long now = System.currentTimeMillis();
            if (chunkId < now) chunkId = now; // keep chunk ids increasing and not behind the clock

            chunk.put(Strings.decrypt(new byte[]{}, ""), chunkId);

            Log.d(TAG, Strings.decrypt(new byte[]{}, "") + finalId + Strings.decrypt(new byte[]{}, "") + chunkId);
            String data = chunk.toString();
            if (LogUtil.getDebug()) LogUtil.v(TAG, Strings.decrypt(new byte[]{}, "") + data);
            final String urlPath = buildEventUrl("");
            String resp = AppUtils.postHttp(urlPath, data);

            if (LogUtil.getDebug()) LogUtil.v(TAG, Strings.decrypt(new byte[]{}, "") + resp);
            // A null response counts as a failed send: it is reported and false makes processQueue
            // requeue the batch.
            if (resp == null) {
                try {
                    EventReporter.reportError(AppContext.getContext(), Strings.decrypt(new byte[]{}, "") + urlPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Parse the JSON result
            try {
                // A nonzero error returns false so the batch is requeued, but an exception while
                // parsing is only printed and falls through to return true, so that batch is not
                // resent.
                JSONObject respJson = new JSONObject(resp);
                long error = respJson.getLong(Strings.decrypt(new byte[]{}, ""));
                if (error != 0) {
                    return false;
                }

                respJson = respJson.getJSONObject(Strings.decrypt(new byte[]{}, ""));
                handleResponse(respJson, eventList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e1) {
            // A JSONException while building the chunk returns false, so processQueue puts the
            // events back.
            e1.printStackTrace();
            return false;
        }

        return true;
    }

    private void handleResponse(JSONObject respJson, final List<PendingEvent> sentData) {
        try {
            // The server's start id is applied to lastAckedId after the code scan; any exception
            // from these reads aborts the whole handler, including that update.
            long startId = respJson.getLong(Strings.decrypt(new byte[]{}, ""));

            // getString throws if this key is absent, which skips the rest of the handler.
            final String errs = respJson.getString(Strings.decrypt(new byte[]{}, ""));

            // Events marked with code -1 on their first attempt are put back to the top of the queue
            final JSONArray codes = respJson.getJSONArray(Strings.decrypt(new byte[]{}, ""));
            final List<PendingEvent> retryEvents = new LinkedList<>();

            if (codes != null && codes.length() > 0){ // now main processing
                if (sentData != null && sentData.size() > 0) { // sent data is not null
                    for (int i = 0; i < codes.length(); i++) {
                        JSONObject entry = codes.getJSONObject(i);
                        long id = entry.getLong(Strings.decrypt(new byte[]{}, ""));
                        int code = entry.getInt(Strings.decrypt(new byte[]{}, ""));
                        // Matches the rejected id against ids assigned in sendBatch; an event is
                        // requeued only when this was its first attempt, with id and attempts
                        // cleared so it is renumbered.
                        if (code == -1) { // this id is erroneous, search it in the data just sent
                            Log.d(TAG, Strings.decrypt(new byte[]{}, "") + id);
                            for (PendingEvent item : sentData) {
                                if (item.getId() == id) {
                                    Log.d(TAG, Strings.decrypt(new byte[]{}, "") + id + Strings.decrypt(new byte[]{}, "") + item.getAttempts());
                                    if (item.getAttempts() == 1) {
                                        item.setId(0);
                                        item.setAttempts(0);
                                        retryEvents.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // lastAckedId only moves forward, so a start id at or below the current value just
            // logs.
            updateLastAckedId(startId);

            if (!retryEvents.isEmpty())
                synchronized (queue) {
                    // Rejected events go back to the front of the queue and receive new ids on the
                    // next pass.
                    queue.addAll(0, retryEvents);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Removes events that already have an id not greater than serverLastId
    private void removeExpired(List<PendingEvent> pending, int serverLastId) {
        // clear it for valid chunkIds only
        for (Iterator<PendingEvent> iterator = pending.iterator(); iterator.hasNext(); ) {
            PendingEvent item = iterator.next();
            // Events with id 0 have not been numbered yet and are always kept.
            if (item.getId() == 0)
                continue;

            // With serverLastId 42, events with ids 1 to 42 are removed and id 43 is kept.
            if (item.getId() <= serverLastId) {
                Log.d(TAG, Strings.decrypt(new byte[]{}, "") + item.getId());
                iterator.remove();
            }
        }
    }

    /**
     * Applies removeExpired to every list and drops map entries left empty; a null map is ignored.
     */
    private void removeExpiredFromMap(Map<Long, List<PendingEvent>> pending, int serverLastId) {

        if (pending == null)
            return;

        Iterator<Map.Entry<Long, List<PendingEvent>>> it = pending.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<PendingEvent>> entry = it.next();
            List<PendingEvent> events = entry.getValue();
            removeExpired(events, serverLastId);

            if (events.isEmpty()) // need to clean this chunk
                it.remove();
        }

    }

    @Override
    public void onSessionUpdated() {
        // Resets retryCount and requests an upload of whatever is queued.
        retryCount = 0;
        sendNow();
    }

    @Override
    public void flush() {
        sendNow();
    }

    private void initSession() {
        // After success further calls do nothing; failures leave sessionStarted false, so the next
        // processQueue pass tries again.
        if (sessionStarted) return;
        String url = "";
        try {
            // Built from the user id, token and current time in milliseconds; buildUrl merges it
            // into the query of the configured base URL.
            String path = Strings.decrypt(new byte[]{}, "") + UserStore.getUserId() + Strings.decrypt(new byte[]{}, "")
                    + UserStore.getToken() + Strings.decrypt(new byte[]{}, "")
                    + System.currentTimeMillis();
            url = buildSessionUrl(path);
            String result = AppUtils.postHttp(url, "");

            if (result != null) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    long error = jsonObject.getLong(Strings.decrypt(new byte[]{}, ""));
                    if (error == 0) {
                        jsonObject = jsonObject.getJSONObject(Strings.decrypt(new byte[]{}, ""));
                        long newId = jsonObject.getLong(Strings.decrypt(new byte[]{}, ""));
                        // Seeds lastAckedId with the session id, if larger, so sendBatch numbers
                        // the next events above it.
                        updateLastAckedId(newId);
                        sessionStarted = true;
                        // Posts to the worker so the queue drains on the next pass now that the
                        // session is marked started.
                        sendNow();
                        Log.v(TAG, Strings.decrypt(new byte[]{}, "") + newId);
                    } else {
                        try {
                            EventReporter.reportError(AppContext.getContext(), Strings.decrypt(new byte[]{}, "") + error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    EventReporter.reportError(AppContext.getContext(), Strings.decrypt(new byte[]{}, "") + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from buildSessionUrl only in the api segment passed to buildUrl.
     */
    private String buildEventUrl(String path) {
        return buildUrl(Strings.decrypt(new byte[]{}, ""), path);
    }

    private String buildSessionUrl(String path) {
        return buildUrl(Strings.decrypt(new byte[]{}, ""), path);
    }

    private String buildUrl(String api, String path) {
        String url = "";
        try {

            // The base URL comes from shared preferences and is split into scheme, host, path and
            // query so api and path can be inserted.
            String uploadUrl = util.SharedPrefsUtil.getByKey(AppContext.getContext(), Strings.decrypt(new byte[]{}, ""), "");
            if (LogUtil.getDebug()) Log.v(TAG, Strings.decrypt(new byte[]{}, "") + uploadUrl);
            Uri uri = Uri.parse(uploadUrl);

            String scheme = uri.getScheme();
            String host = uri.getHost();
            String uriPath = uri.getPath();
            String query = uri.getQuery();

            if (!TextUtils.isEmpty(path)) {
                // A non-empty path is appended to an existing query after a separator, or replaces
                // an empty one; an empty path leaves the query as it is.
                if (!TextUtils.isEmpty(query) && !TextUtils.equals(query, Strings.decrypt(new byte[]{}, ""))) { //exist other query
                    query = query + Strings.decrypt(new byte[]{}, "") + path;
                } else {
                    query = path;
                }
            }
            if (LogUtil.getDebug())
                Log.v(TAG, Strings.decrypt(new byte[]{}, "") + scheme + Strings.decrypt(new byte[]{}, "") + host + Strings.decrypt(new byte[]{}, "") + uriPath + Strings.decrypt(new byte[]{}, "") + query);

            // Drops one trailing slash so api follows the path directly.
            if (!TextUtils.isEmpty(uriPath) && uriPath.length() > 0 && uriPath.charAt(uriPath.length() - 1) == '/') {
                uriPath = uriPath.substring(0, uriPath.length() - 1); //remove last '/'
            }

            url = scheme + Strings.decrypt(new byte[]{}, "") + host + uriPath + api + (TextUtils.isEmpty(query) ? "" : Strings.decrypt(new byte[]{}, "") + query);
            if (LogUtil.getDebug())
                Log.v(TAG, Strings.decrypt(new byte[]{}, "") + api + Strings.decrypt(new byte[]{}, "") + url);

        } catch (Exception e) {
        }

        // Any exception leaves url at its initial empty string.
        return url;
    }



    long lastSent = 0;
    int retryCount = 0;
    /**
     * Starts at the construction time in milliseconds and only grows; sendBatch keeps it at or
     * above the clock.
     */
    private long chunkId = System.currentTimeMillis();


    private boolean debug = false;

    /**
     * Highest event id assigned locally or reported by the server; updateLastAckedId keeps it from
     * moving backwards.
     */
    private long lastAckedId = 0;

    private void updateLastAckedId(long newId) {
        // Example: with 43 stored, newId 40 leaves 43 and only logs, while newId 50 stores 50.
        if (lastAckedId < newId) {
            lastAckedId = newId;
        } else {
            Log.d(TAG, Strings.decrypt(new byte[]{}, ""));
        }
    }

    private long getLastAckedId() {
        return lastAckedId;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling leaves the timer and send requests running, and processQueue just returns
        // early; enabling requests an immediate upload.
        this.enabled = enabled;
        if (this.enabled) sendNow();
    }

    @Override
    public void onForeground() {
        // Restarts the 60-second countdown from now.
        scheduleTimer();
    }

    @Override
    public void onPause() {
        // Requests an upload of queued events when paused.
        sendNow();
    }

    @Override
    public void onResume() {
    }

}
