/*
 * With no rewarded unit configured and only an interstitial unit set, a rewarded request is still
 * reported available and is served by the interstitial.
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
public class RewardedFallbackTest {

    @Test
    public void anInterstitialStandsInAndEarnsTheReward() {
        Game game = new Game();
        AdManager ads = AdManager.getInstance();
        InterstitialAdManager.getInstance().setAdUnitIdAndReload("interstitial-unit");
        idle();

        assertTrue(ads.hasRewardedVideo("bonus"));
        ads.showRewardedVideo("bonus");
        idle();
        // The reward and the rewarded close are reported between the interstitial's open and
        // close, so the game gets its reward as it would from a rewarded video.
        assertEquals(Arrays.asList("interstitial opened bonus", "rewarded bonus", "rewarded closed bonus",
                "interstitial closed bonus"), game.events);
    }
}
