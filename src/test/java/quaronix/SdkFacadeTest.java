/*
 * Checks, in order, the game activity's resume and pause and a connectivity broadcast as EventBus
 * listeners see them. It also checks that the Attribution log tag gets exactly one message for the
 * resume and one for the pause, and none for the network change.
 */
package quaronix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import app.GameActivity;
import event.EventBus;
import event.EventListener;
import event.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** From the start, the game activity's life and the network's changes reach the parts through the SDK facade. */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {

    @Test
    public void activityAndNetworkChangesReachTheParts() {
        List<String> events = new ArrayList<>();
        // Each event is recorded as its type name, then its data when there is any, so both the
        // order and the network flag compare as plain strings.
        EventListener listener = (type, data) -> events.add(type + (data == null ? "" : " " + data));
        for (EventType type : new EventType[]{EventType.ACTIVITY_RESUMED, EventType.ACTIVITY_PAUSED, EventType.NETWORK_CHANGED}) {
            EventBus.getInstance().register(listener, type);
        }

        // setup() ends in resume and pause() adds the pause, which gives the first two expected
        // events.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        // Sent to the whole application, so any receiver registered for this action gets it once
        // the main looper runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued broadcast delivery before the recorded events are compared.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ACTIVITY_RESUMED", "ACTIVITY_PAUSED", "NETWORK_CHANGED true"), events);
        List<String> attribution = new ArrayList<>();
        // ShadowLog keeps every android.util.Log call, and only the messages under the Attribution
        // tag are collected here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Attribution")) {
            attribution.add(item.msg);
        }
        assertEquals(List.of("resume", "pause"), attribution);
    }
}
