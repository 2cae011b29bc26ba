/*
 * Robolectric tests for AppHelper. Values and files go through the helper and come back equal, and
 * a file written with encryption on holds no readable text. Data that fails the check on read
 * comes back as the empty string or the caller's default, while a missing file gives null. The
 * last test starts a web page and apps from a Cocos2dxActivity and reads the started intents back
 * from its shadow.
 */
package privilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import crypto_brawl.KeyCipher;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedValueAndFileAreEncryptedAndReadBack() throws Exception {
        AppHelper.putAndCommitKey(app, "coins", "120");
        assertEquals("120", AppHelper.getByKey(app, "coins", ""));

        // The last argument turns encryption on, and loadFile with the same flag reverses it.
        AppHelper.saveFile(app, "save.json", "{\"level\":3}", true);
        // Reads the raw bytes past AppHelper, so the plain text's key must not appear in the file.
        assertFalse(new String(Files.readAllBytes(new File(app.getFilesDir(), "save.json").toPath())).contains("level"));
        assertEquals("{\"level\":3}", AppHelper.loadFile(app, "save.json", true));
    }

    @Test
    public void unreadableStoredDataGivesNothing() throws Exception {
        // A file that does not exist gives null, which is kept apart from the empty string that a
        // file failing the check gives below.
        assertNull(AppHelper.loadFile(app, "missing.json", true));
        // encrypted without the package as salt: the check on read refuses it
        AppHelper.saveFile(app, "save.json", KeyCipher.getInstance(app).encrypted("{\"level\":3}", null), false);
        // The file was written with the flag off, so it holds exactly KeyCipher's text. Reading it
        // with the flag on then gives the empty string.
        assertEquals("", AppHelper.loadFile(app, "save.json", true));
        // keys are hidden strings (all ""), so a boolean may sit where a string is read: the default
        AppHelper.putAndCommitKey(app, "", true);
        assertEquals("0", AppHelper.getByKey(app, "", "0"));
    }

    @Test
    public void opensPagesAndAppsOverTheGame() {
        // setup() takes the activity through create, start and resume, so it can start other
        // activities as a running game would.
        Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        AppHelper.openUrl(game, "https://example.test/news");
        // The shadow records started intents instead of launching them, and getNextStartedActivity
        // takes them out in order, so each check consumes one.
        assertEquals("https://example.test/news", shadowOf(game).getNextStartedActivity().getDataString());

        // The test's own package is always installed, so it serves as the present app.
        assertTrue(AppHelper.checkAppInstalled(game, game.getPackageName()));
        AppHelper.openApp(game, game.getPackageName());
        // The launch intent for the own package resolves to app.GameActivity.
        assertEquals(app.GameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // no store app: no store page; an absent app is reported with a toast
        AppHelper.startTargetApp(game, "com.example.next", null);
        // Robolectric installs no store app by default, so nothing was started and the queue of
        // started intents is empty.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(AppHelper.checkAppInstalled(game, "com.example.absent"));
        AppHelper.openApp(game, "com.example.absent");
        // Robolectric records every toast shown, so the latest one proves that the absent app was
        // reported.
        assertNotNull(ShadowToast.getLatestToast());
    }
}
