/*
 * Checks that AdPlatform logs each tracked revenue to Firebase Analytics. Once a configured
 * threshold is crossed, it also logs one event for each threshold before the revenue event.
 */
package revenue;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AdPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RevenueTrackerTest {

    private int firebaseEvents() {
        // Each Firebase Analytics event shows up as one log line under this tag, so counting the
        // lines counts the events.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").size();
    }

    @Test
    public void crossingTheDailyThresholdIsLogged() {
        // the ad config with its revenue thresholds (keys hidden: "", so all five are 0.05)
        AdPlatform.init(RuntimeEnvironment.getApplication(), Collections.singletonMap("", "0.05"), false);
        int before = firebaseEvents();
        // 0.02 stays under 0.05, so only the revenue event is logged.
        AdPlatform.trackRevenue("{\"\":0.02}");
        assertEquals(before + 1, firebaseEvents()); // the revenue only
        // 0.06 passes 0.05 on its own and again when added to 0.02, which gives five threshold
        // events and one revenue event.
        AdPlatform.trackRevenue("{\"\":0.06}");
        assertEquals(before + 1 + 5 + 1, firebaseEvents()); // the five thresholds, then the revenue
    }
}
