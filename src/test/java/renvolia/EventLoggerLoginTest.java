/*
 * Checks that EventLogger's login and session calls leave the uid and the token in UserStore once
 * the main looper has run.
 */
package renvolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reporting.UserStore;

/** J12: the login's values are stored for the uploader; a login without a domain is refused. */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerLoginTest {

    @Test
    public void loginValuesReachTheUploader() {
        EventLogger.onLoginSuccess("1001", "http://127.0.0.1/");
        // This login has an empty domain, so the uid stays 1001 and does not become 1002.
        EventLogger.onLoginSuccess("1002", "");
        // Runs any work the calls posted to the main looper before UserStore is read.
        idleMainLooper();
        assertEquals("1001", UserStore.getUid());

        EventLogger.setSession(1001L, "token-7", "http://127.0.0.1/");
        idleMainLooper();
        assertEquals("token-7", UserStore.getToken());
    }
}
