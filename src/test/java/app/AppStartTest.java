/*
 * Boots the application that Robolectric builds from the manifest and checks two things. First,
 * the launcher intent resolves to the game activity, which survives setup without finishing.
 * Second, AppState keeps its launch state across a second onCreate run on the same stored data.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void bootsFromTheManifestAndOpensTheGameActivity() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The static context must be the same instance the runtime created.
        assertSame(app, App.getContext());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        // The component is read from the package manager's launch intent, so this check covers the
        // manifest's launcher entry and not just the class the test built.
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(!game.isFinishing());
    }

    @Test
    public void launchStateRunsThroughFirstAndSecondLaunch() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Captured before the second onCreate, so the start time after it can be checked as not
        // earlier.
        long firstStart = AppState.getStartTime();
        assertTrue(AppState.isFirstLaunch());

        // Second launch on the same stored data: the day (a long), the first-launch flag (a boolean)
        // and the event logger's start time (a long) share one hidden key, so the flag reads its
        // default and the day reads the logger's start time: no new day.
        app.onCreate();
        assertFalse(AppState.getIsNewDay());
        assertTrue(AppState.isFirstLaunch());
        // The check uses >= because both starts can fall in the same millisecond.
        assertTrue(AppState.getStartTime() >= firstStart);
    }
}
