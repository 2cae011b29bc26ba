/*
 * The game side of the bridge for tests: the constructor registers this object as
 * BridgeDispatcher's delegate, and each ad callback appends a readable line to events for tests to
 * assert on. send returns true, so every outgoing message counts as taken, unlike
 * DefaultBridgeCallback.
 */
package ads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.GameActivity;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import privefen.BaseBridgeCallback;
import privefen.BridgeDispatcher;

/** The game in the ad tests: its activity, and the ad events that reach it through the bridge. */
public class Game extends BaseBridgeCallback {
    public final List<String> events = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so the activity is built and set up
     * before the delegate is registered.
     */
    public final Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

    public Game() {
        BridgeDispatcher.getInstance().setDelegate(this);
    }

    /**
     * Runs every task queued on the main looper, so posted ad callbacks have completed before the
     * assertions that follow.
     */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Override
    protected boolean send(String category, String message) {
        return true;
    }

    @Override
    public void onRewardedVideoAdOpened(String placement) {
        events.add("rewarded opened " + placement);
    }

    @Override
    public void onRewardedVideoAdRewarded(String placement) {
        events.add("rewarded " + placement);
    }

    @Override
    public void onRewardedVideoAdClosed(String placement) {
        events.add("rewarded closed " + placement);
    }

    @Override
    public void onInterstitialAdOpened(String placement) {
        events.add("interstitial opened " + placement);
    }

    @Override
    public void onInterstitialAdClosed(String placement) {
        events.add("interstitial closed " + placement);
    }

    /**
     * Banner events drop the placement, so tests compare fixed strings such as "banner shown".
     */
    @Override
    public void onAdShown(String placement) {
        events.add("banner shown");
    }

    @Override
    public void onAdClosed(String placement) {
        events.add("banner closed");
    }
}
