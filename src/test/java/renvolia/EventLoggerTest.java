/*
 * Runs EventLogger against a local MockWebServer whose root URL is stored as the upload setting.
 * The first logged event is posted at once. The server fails with a 500 and then answers with text
 * that is not JSON, so two later flushes send the same event again until the third reply, which is
 * JSON. Each request body must carry the stored address.
 */
package renvolia;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.net.InetAddress;

import reporting.ConstKeys;
import util.SharedPrefsUtil;

/** J9: the start's event logger hands events to its tracker, which uploads them and retries. */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    @Test
    public void loggedEventsGoToTheServerAtTheStoredAddressAndAreSentAgainAfterAFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        // Replies are served in the order queued, one for each request below: a 500, then a body
        // that is not JSON, then a JSON body.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("busy"));
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        // Port 0 lets the system choose a free port, and the loopback interface keeps the traffic
        // on the test host.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The server's root URL, which both the upload setting and each sent body must carry.
        String address = server.url("/").toString();

        Application app = RuntimeEnvironment.getApplication();
        // The network check asks the system for a service under a hidden name (""): this host answers it.
        ShadowContextImpl system = Shadow.extract(app.getBaseContext());
        system.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The upload address is a stored setting. Its key is hidden, so the uid reads the same value.
        SharedPrefsUtil.putAndCommitKey(app, ConstKeys.KEY_URL_PREFIX, address);

        EventLogger.logEvent("level", "3");
        // takeRequest waits up to 20 seconds because the upload runs off the test thread, and it
        // gives null if no request came.
        RecordedRequest first = server.takeRequest(20, SECONDS);
        assertEquals("POST", first.getMethod());
        assertEquals(address, new JSONObject(first.getBody().readUtf8()).getString(""));

        // The server failed, then answered what is not JSON: each time the event stays queued and the
        // next flush asks again.
        EventLogger.flush();
        // The second request, made after the 500, is answered with the text that is not JSON.
        assertNotNull(server.takeRequest(20, SECONDS));
        EventLogger.flush();
        // The third request carries the same event again and is the one that gets the JSON reply.
        assertEquals(address, new JSONObject(server.takeRequest(20, SECONDS).getBody().readUtf8()).getString(""));
        server.shutdown();
    }
}
