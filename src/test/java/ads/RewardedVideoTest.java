/*
 * Follows one rewarded placement from configuration to reward. The waterfall is set up first, but
 * availability only turns true once the rewarded manager has an ad unit and the main looper has
 * run the load. Showing then yields open, reward and close events, and attribution log lines are
 * counted relative to the total taken just before the show.
 */
package ads;

import static ads.Game.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void configuredLoadedShownAndRewarded() {
        Game game = new Game();
        AdManager ads = AdManager.getInstance();
        // the config's rewarded waterfall (its keys are hidden, so ""): one ad, three a day
        ads.setupRewardedAds("{\"\":[{\"\":\"3\"}]}");
        // A waterfall alone is not enough: no ad unit is set, so nothing can have loaded yet.
        assertFalse(ads.hasRewardedVideo("level"));

        RewardedVideoManager.getInstance().updateAdUnitId("rewarded-unit");
        idle();
        assertTrue(ads.hasRewardedVideo("level"));
        int logged = ShadowLog.getLogsForTag("Attribution").size();
        ads.showRewardedVideo("level");
        idle();
        assertEquals(Arrays.asList("rewarded opened level", "rewarded level", "rewarded closed level"), game.events);
        // ads.AdLogger logged each of the three ad events and the displayed ad's revenue
        assertEquals(logged + 4, ShadowLog.getLogsForTag("Attribution").size());
        assertTrue(ads.hasRewardedVideo("level")); // the next one is loaded
    }
}
