/*
 * Checks rewarded-ad show caps under Robolectric: shownOnce builds a RewardedVideoAdapter with a
 * daily or hourly limit of one, shows it once and drains the main looper. The test then checks
 * that a daily cap carries into a new adapter for the same placement until onNewDay, while the
 * hourly cap clears with resetSessionCount.
 */
package ads;

import static ads.Game.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapters.RewardedVideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdCapsTest {

    private RewardedAd shownOnce(String placement, boolean daily) {
        Context app = RuntimeEnvironment.getApplication();
        RewardedAd ad = new RewardedVideoAdapter(app, placement);
        if (daily) {
            ad.setDailyShowLimit(1);
        } else {
            ad.setHourShowLimit(1);
        }
        // Confirms the cap starts unreached, so a later false can only come from this one show.
        assertTrue(ad.canShowAd());
        ad.showVideoAd(placement);
        idle();
        return ad;
    }

    @Test
    public void dailyCapHoldsAcrossSessionsUntilTheNextDaySessionCapOnlyInItsSession() {
        // Creating Game sets it as BridgeDispatcher's delegate and builds the activity before any
        // ad call is made.
        new Game();
        RewardedVideoManager.getInstance().updateAdUnitId("rewarded-unit");
        idle();

        RewardedAd daily = shownOnce("daily", true);
        assertFalse(daily.canShowAd());
        // A fresh adapter for the same placement starts limited, which shows the daily count is
        // kept outside the adapter object.
        RewardedAd nextSession = new RewardedVideoAdapter(RuntimeEnvironment.getApplication(), "daily");
        nextSession.setDailyShowLimit(1);
        assertTrue(nextSession.isLimited());
        nextSession.onNewDay();
        assertTrue(nextSession.canShowAd());

        RewardedAd session = shownOnce("session", false);
        assertFalse(session.canShowAd());
        session.resetSessionCount();
        assertTrue(session.canShowAd());
    }
}
