/*
 * Drives the activity through two foreground spells of 5 and 2 seconds of looper time. After each
 * stop, the test reads the one analytics log line the tracker wrote, whose value must match the
 * spell's length within half a second. The log count is taken after pause but before stop, so the
 * line that stop produces is the only new one.
 */
package cydavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** The start's session tracker opens and closes sessions with the game activity. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    /** The one agent event since countBefore: its value, the session's length in ms. */
    private static long sessionLength(int countBefore) {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(countBefore + 1, events.size());
        // Drops the first two characters, the length of " =", and parses the rest as the session
        // length in milliseconds.
        return Long.parseLong(events.get(countBefore).msg.substring(" =".length()));
    }

    @Test
    public void aSessionStartsAndEndsWithTheActivity() {
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.pause();
        int count = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        game.stop(); // the last activity stops: the session ends, and its length goes to the agent
        long length = sessionLength(count);
        // The 500 ms margin over the idled time allows for setup: 5 s idled gives a value from
        // 5000 to 5499.
        assertTrue(length >= 5000 && length < 5500);

        // restart runs onRestart and onStart, so the tracker starts counting a new session from
        // here.
        game.restart().resume(); // a new session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.pause();
        count = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        game.stop();
        length = sessionLength(count);
        assertTrue(length >= 2000 && length < 2500);
    }
}
