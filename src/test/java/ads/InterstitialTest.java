/*
 * Drives one interstitial placement through the ad manager. The placement config sets a 60-second
 * interval, the ad unit is set directly on the interstitial manager, and two show requests follow,
 * with the main looper drained after each.
 */
package ads;

import static ads.Game.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elviBex.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void shownThenRefusedInsideItsInterval() {
        Game game = new Game();
        AdManager ads = AdManager.getInstance();
        ads.loadPlacementConfig("{\"placements\":[{\"name\":\"level\",\"interval\":60}]}");
        InterstitialAdManager.getInstance().setAdUnitIdAndReload("interstitial-unit");
        idle();

        assertTrue(ads.hasInterstitialAd("level"));
        ads.showInterstitialAd("level");
        idle();
        assertEquals(Arrays.asList("interstitial opened level", "interstitial closed level"), game.events);

        // An ad is still reported available, yet the second show falls inside the 60-second
        // interval, so no events are added and the list stays at two.
        assertTrue(ads.hasInterstitialAd("level"));
        ads.showInterstitialAd("level");
        idle();
        assertEquals(2, game.events.size());
    }
}
