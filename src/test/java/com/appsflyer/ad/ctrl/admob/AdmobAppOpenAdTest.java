/*
 * Checks that the app-open ad manager shows nothing when it is initialized, and shows an ad once
 * the app goes to the background and comes back. The startup provider is acquired first so the
 * process lifecycle owner exists before the manager uses it. The test counts the log lines under
 * the ad tag as shows.
 */
package com.appsflyer.ad.ctrl.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdmobAppOpenAdTest {

    @Test
    public void shownWhenTheAppReturnsToTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // a device starts the manifest's providers (ProcessLifecycleOwner's) with the app; Robolectric on first use
        app.getContentResolver().acquireContentProviderClient("app.game.androidx-startup");
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // the ad config in the form the code reads it (its key is hidden: "")
        AdmobAppOpenAdManager.getInstance().initialize(app, Collections.singletonMap("", "app-open-unit"));
        shadowOf(Looper.getMainLooper()).idle();
        // Initializing loads but must not show, so no log line exists yet.
        assertEquals(0, ShadowLog.getLogsForTag("AppOpenAd").size());

        game.pause().stop();
        // A full second passes while stopped because the process lifecycle dispatches its stop
        // after a short delay. Without the wait, the start would not count as a return to the
        // foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenAd").size());
    }
}
