/*
 * Saves parameters with a uid and a token but without the address, then runs init, which reads
 * them back. Both getters must answer empty strings, so nothing from the saved map reaches the
 * session.
 */
package cydavia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved session parameters are restored only when they hold the uid and the address. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void aSavedSessionWithoutUidAndAddressIsNotRestored() {
        SessionManager sessions = SessionManager.getInstance();
        sessions.saveParams("{\"uid\":\"7\",\"token\":\"t\"}");
        sessions.init();
        assertEquals("", sessions.getUid());
        assertEquals("", sessions.getToken());
    }
}
