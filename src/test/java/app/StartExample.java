package app;

import android.content.Intent;

import com.appsflyer.KvxRzOY_brawl_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric hosts the app from its manifest, the game activity opens,
 * and the game's part is played as its scripts would play it. Run it with
 * {@code mvn -q test -Dtest=StartExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void play() {
        App app = (App) RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " for " + app.getPackageName()
                + ": new day " + KvxRzOY_brawl_2.getIsNewDay() + ", first launch " + KvxRzOY_brawl_2.K3m17Hn_brawl());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        System.out.println("opened " + game.getLocalClassName());
        System.out.println("device: app " + allaVel.AppInfo.getVerName(app) + " (" + allaVel.AppInfo.getVerCode(app)
                + "), Android " + allaVel.AppInfo.getSystemVersion() + ", language " + allaVel.AppInfo.getLanguage());
        System.out.println("realtime connection " + connection.ConnectionManager.getInstance().getState()
                + " (the session's hosts are hidden), server time " + manager.TimeTracker.getInstance().getServerTime());
        System.out.println("ads: rewarded ready " + ads.AdManager.getInstance().hasRewardedVideo("")
                + ", interstitial ready " + ads.AdManager.getInstance().hasInterstitialAd("") + " (the ad units are hidden)");
        System.out.println("billing ready " + fentania.BillingBridge.isBillingInitSuccess()
                + " (no Play Store here: the billing client answers BILLING_UNAVAILABLE, so unpaid)");
    }
}
