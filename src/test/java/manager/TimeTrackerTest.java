/*
 * Posts SERVER_TIME replies on the event bus and checks that three kinds of body leave
 * TimeTracker's server time within five seconds of the device clock: text that is not JSON, JSON
 * without the time key, and a time of zero.
 */
package manager;

import static org.junit.Assert.assertTrue;

import event.EventBus;
import event.EventType;
import reply.ServerReply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTrackerTest {

    private static void reply(String body) {
        ServerReply reply = new ServerReply();
        reply.body = body;
        EventBus.getInstance().post(EventType.SERVER_TIME, reply);
    }

    @Test
    public void aReplyWithoutAPositiveTimeLeavesTheClock() {
        for (String body : new String[]{"not json", "{}", "{\"\":0}"}) {
            reply(body);
            // The 5000 ms window leaves room for run time while still catching a clock that a bad
            // reply has moved.
            assertTrue(Math.abs(TimeTracker.getInstance().getServerTime() - System.currentTimeMillis()) < 5_000);
        }
    }
}
