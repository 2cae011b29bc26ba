package ads;

import static ads.Game.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
    public void shownAtTheBottomOfTheGameThenHidden() {
        Game game = new Game();
        AdManager ads = AdManager.getInstance();
        BannerAdManager.getInstance().setAdUnitIdAndRecreate("banner-unit");
        idle();

        ads.showBannerAd(0);
        idle();
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(game.activity.getResources().getDisplayMetrics().widthPixels, banner.getLayoutParams().width);

        ads.hideBannerAd();
        idle();
        assertNull(banner.getParent());
        assertEquals(Arrays.asList("banner shown", "banner closed"), game.events);
    }
}
