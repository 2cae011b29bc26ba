/*
 * Checks that icon ads depend on configuration: a load before setupIconAds leaves the placement
 * not ready, and a load after it makes it ready. Showing the icon then adds exactly one view to
 * the activity's content frame, and hiding it removes that view.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconAdTest {

    @Test
    public void iconShownWhereTheGameAsksOnceConfigured() {
        Game game = new Game();
        AdManager ads = AdManager.getInstance();
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // The count is taken before any ad call, so both later checks are relative to whatever the
        // game already placed in the frame.
        int views = content.getChildCount();
        ads.okSpinLoadIconAd("corner");
        // With no icon apps configured the load has nothing to pick from, so the placement stays
        // not ready.
        assertFalse(ads.okSpinIsIconReady("corner"));

        ads.setupIconAds("{\"\":[{\"\":\"app\"}]}"); // the config's icon apps (keys hidden: "")
        ads.okSpinLoadIconAd("corner");
        assertTrue(ads.okSpinIsIconReady("corner"));
        ads.okSpinShowIconAd("corner", 10, 20, 64, 64);
        assertEquals(views + 1, content.getChildCount());
        ads.okSpinHideIconAd("corner");
        assertEquals(views, content.getChildCount());
    }
}
