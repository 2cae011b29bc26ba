/*
 * Runs HttpUtil's blocking calls and its callback calls against a MockWebServer. Blocking calls
 * return the body, and callback calls hand it to a Callback that puts each body, or "failed", on a
 * blocking queue that the test thread polls. The server's recorded requests then confirm each
 * method and the posted body. A post answered with a 500 and an empty URL both give null.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A blocking queue, so the test thread can wait for a callback that arrives later.
     */
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            bodies.add("failed");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // string() reads the whole body and closes it.
            bodies.add(response.body().string());
        }
    };

    @After
    public void stop() throws IOException {
        // Shut down after each test to free the port. The first url() call is what starts the
        // server.
        server.shutdown();
    }

    private String url() {
        return server.url("/x").toString();
    }

    @Test
    public void getsAndPostsInTurnAndInTheBackground() throws Exception {
        // Four bodies are served in order, one for each call below, so each result shows which
        // call got it.
        for (String body : new String[]{"a", "b", "c", "d"}) {
            server.enqueue(new MockResponse().setBody(body));
        }
        assertEquals("a", HttpUtil.getBody(url()));
        assertEquals("b", HttpUtil.post(url(), "data"));
        HttpUtil.getAsync(url(), callback);
        // poll waits up to 20 seconds and gives null if no callback came in time.
        assertEquals("c", bodies.poll(20, TimeUnit.SECONDS));
        HttpUtil.postAsync(url(), callback);
        assertEquals("d", bodies.poll(20, TimeUnit.SECONDS));

        // Requests are recorded in the order they arrived: the GET, the POST, the async GET, then
        // the async POST.
        assertEquals("GET", server.takeRequest().getMethod());
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("data", post.getBody().readUtf8());
        // The async GET, which is skipped here.
        server.takeRequest();
        assertEquals("POST", server.takeRequest().getMethod()); // an empty form
    }

    @Test
    public void aFailedPostOrABadUrlGivesNull() {
        // A 500 with a body still gives null, so the status is checked and not only the body.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error"));
        assertNull(HttpUtil.post(url(), "data"));
        // An empty string is not a URL, and the call gives null instead of throwing.
        assertNull(HttpUtil.getBody(""));
    }
}
