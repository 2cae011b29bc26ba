/*
 * track forwards the event name and the JSON string params to EventLogger.logJsonString, always
 * with true as the third argument; pushKit and isPush do not affect the call.
 */
package quaronix;

import renvolia.EventLogger;

/** The game's push notifications (SdkFacade.trackPush): each push event goes to the event log with its JSON parameters. */
public class PushTracker {
    private static final PushTracker instance = new PushTracker();

    public static PushTracker getInstance() {
        return instance;
    }

    public void track(String pushKit, boolean isPush, String eventName, String params) {
        EventLogger.logJsonString(eventName, params, true);
    }
}
