/*
 * Drives a banner through show, hide and show again under Robolectric, reading each step from
 * Game's event list and the activity's content view. runOneTask runs only the first queued
 * main-looper task, so the banner exists but its load has not completed when showBannerAd is
 * called.
 */
package ads;

import static ads.Game.idle;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void shownWhileLoadingIsDisplayedOnceLoadedAtTheBottomOfTheGameThenHiddenAndShownAgain() {
        Game game = new Game();
        AdManager ads = AdManager.getInstance();
        idle();
        BannerAdManager.getInstance().setAdUnitIdAndRecreate("banner-unit");
        shadowOf(getMainLooper()).runOneTask(); // the banner is made, its load is on its way

        ads.showBannerAd(0); // in the layout and refreshing before the load has finished
        idle();
        assertEquals(Arrays.asList("banner shown"), game.events);
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // The banner is taken as the last child added to the content view, and its width must
        // equal the screen width in pixels.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(game.activity.getResources().getDisplayMetrics().widthPixels, banner.getLayoutParams().width);

        ads.hideBannerAd();
        idle();
        // A null parent means the old view was removed from the layout, and exactly one closed
        // event reached the game.
        assertNull(banner.getParent());
        assertEquals(Arrays.asList("banner shown", "banner closed"), game.events);
        // hiding made the banner anew: the new one is shown
        ads.showBannerAd(0);
        idle();
        assertEquals(Arrays.asList("banner shown", "banner closed", "banner shown"), game.events);
        assertNotSame(banner, content.getChildAt(content.getChildCount() - 1));
    }
}
