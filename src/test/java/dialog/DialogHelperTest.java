/*
 * Drives the dialog helper under Robolectric with a real game activity in front. A launcher
 * activity is registered with the shadow package manager so that a store app appears installed.
 * The test then shows a notice, checks that a second notice is ignored while the first is up, and
 * clicks the positive button. The click should dismiss the notice and start an activity whose data
 * string joins the target package with the game's own tag.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void noticeOverTheGameOpensTheTargetsStorePage() {
        // the game in front is tracked by the start's activity callbacks
        Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // the store app is installed (its package name is a hidden string: "" here)
        ComponentName store = new ComponentName("", "Store");
        // Adding the component alone does not make it a launchable app. A launcher query matches
        // this filter, with MAIN as its action and LAUNCHER as its category.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(store, launcher);

        DialogHelper.getInstance().showDialog("New version", false, "com.example.next", "");
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("New version", shadowOf(notice).getMessage().toString());
        // one notice at a time
        DialogHelper.getInstance().showDialog("Maintenance", false, "", "");
        // The latest dialog is still the same object, so no second AlertDialog was shown while the
        // first was open.
        assertSame(notice, ShadowDialog.getLatestDialog());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the dismissal and the
        // started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        // the target's store page: target + hidden separator + own package tag ("game")
        assertEquals("com.example.nextgame", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
