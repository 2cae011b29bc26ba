package revenue;

import static org.junit.Assert.assertEquals;

import com.appsflyer.pBv4dtw_brawl_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RevenueTrackerTest {

    private int firebaseEvents() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").size();
    }

    @Test
    public void crossingTheDailyThresholdIsLogged() {
        // the ad config with its revenue thresholds (keys hidden: "", so all five are 0.05)
        pBv4dtw_brawl_2.init(RuntimeEnvironment.getApplication(), Collections.singletonMap("", "0.05"), false);
        int before = firebaseEvents();
        pBv4dtw_brawl_2.lDBJpPQ_brawl("{\"\":0.02}");
        assertEquals(before + 1, firebaseEvents()); // the revenue only
        pBv4dtw_brawl_2.lDBJpPQ_brawl("{\"\":0.06}");
        assertEquals(before + 1 + 5 + 1, firebaseEvents()); // the five thresholds, then the revenue
    }
}
