/*
 * Checks that events from EventReporter and allaVel.EventReporter reach Firebase Analytics, read
 * back as the log lines under its tag. Only values strictly between 0 and the given bound are
 * sent.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** J10: the façades hand events to the analytics agent, which logs them to Firebase Analytics. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private static List<String> firebaseEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg);
        return events;
    }

    @Test
    public void theAgentsEventReachesFirebase() {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared so that only the lines from the calls below are compared.
        ShadowLog.clear();
        EventReporter.onEvent(app, "level_up", "5");
        // Each line gives the event name, then its parameter as name=value.
        assertEquals(List.of("level_up level_up=5"), firebaseEvents());
    }

    @Test
    public void valuesOutsideTheirRangeAreNotSent() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        // Of the values 0, 10, 3 and 9 against a bound of 10, only 3 and 9 are sent. So 0 and the
        // bound itself are both left out.
        EventReporter.onEventValueIfInRange(app, "load", null, 0, 10);
        // allaVel.EventReporter takes the same arguments and writes to the same log.
        allaVel.EventReporter.reportEventValue(app, "load", null, 10, 10);
        EventReporter.onEventValueIfInRange(app, "load", null, 3, 10);
        allaVel.EventReporter.reportEventValue(app, "load", null, 9, 10);
        assertEquals(List.of("load load=3", "load load=9"), firebaseEvents());
    }
}
