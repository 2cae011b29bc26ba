/*
 * init registers the singleton for SERVER_MESSAGE events; onEvent keeps only
 * NOTIFY_UPDATE_USER_INFO messages, parses their content with Gson into UserData, replaces the
 * public userData and posts it. Updates that arrive before init are never seen.
 */
package store;

import android.text.TextUtils;

import com.appsflyer.GsonProvider;

import event.EventBus;
import event.EventListener;
import event.EventType;
import message.Message;
import model.UserData;
import protocol.HandlerKeys;

/** The user's data as the game's server pushes it; each update is posted as USER_DATA_UPDATED. */
public class UserDataManager implements EventListener {
    private static final UserDataManager instance = new UserDataManager();
    public UserData userData;

    public static UserDataManager getInstance() {
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.SERVER_MESSAGE);
    }

    @Override
    public void onEvent(EventType type, Object data) {
        // The cast assumes every SERVER_MESSAGE carries a Message; TextUtils.equals tolerates a
        // null type and simply returns false.
        Message message = (Message) data;
        if (TextUtils.equals(message.type, HandlerKeys.NOTIFY_UPDATE_USER_INFO)) {
            // If parsing throws, the method returns before assigning or posting, so userData keeps
            // its old value and listeners see nothing; null content parses to null, which is
            // stored and posted.
            try {
                userData = GsonProvider.gson().fromJson(message.content, UserData.class);
            } catch (Exception e) {
                return;
            }
            EventBus.getInstance().post(EventType.USER_DATA_UPDATED, userData);
        }
    }
}
