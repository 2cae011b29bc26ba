package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import event.EventBus;
import event.EventType;
import manager.TimeTracker;
import message.Message;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.ByteString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The game's server: it answers each request with the server time, computed as a reply the code reads. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {
    static final long SERVER_TIME = 1_500_000_000_000L;
    final MockWebServer server = new MockWebServer();
    final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    volatile WebSocket serverSocket;
    String url;

    final WebSocketListener serverSide = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            serverSocket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            try { // RESPONSE, the request's id, the reply (the time under the hidden key "")
                webSocket.send(new Buffer().writeByte(2).writeInt(new JSONObject(text).getInt("id"))
                        .writeUtf8("{\"\":" + SERVER_TIME + "}").readByteString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            received.add(bytes);
        }
    };

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void connect() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(serverSide));
        server.enqueue(new MockResponse().withWebSocketUpgrade(serverSide));
        server.start();
        url = "ws://127.0.0.1:" + server.getPort() + "/";
        RealtimeClient.getInstance().setCustomUrl(url);
        ConnectionManager.getInstance().connect();
        await(() -> ConnectionManager.getInstance().isReady());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendsReceivesAndTakesTheServerTimeFromAReply() throws Exception {
        // the first request asks for the clock; its reply sets the server time
        assertEquals("{\"id\":", ((String) received.poll(5, TimeUnit.SECONDS)).substring(0, 6));
        await(() -> Math.abs(TimeTracker.getInstance().getServerTime() - SERVER_TIME) < 60_000);

        BlockingQueue<Message> pushed = new LinkedBlockingQueue<>();
        EventBus.getInstance().register((type, data) -> pushed.add((Message) data), EventType.SERVER_MESSAGE);
        serverSocket.send(new Buffer().writeByte(3).writeByte(1).writeUtf8("r").writeUtf8("{\"k\":1}").readByteString());
        Message message = pushed.poll(5, TimeUnit.SECONDS);
        assertEquals("r", message.type);
        assertEquals("{\"k\":1}", message.content);

        assertTrue(RealtimeClient.getInstance().sendBinary(new byte[]{7, 8}));
        assertEquals(ByteString.of((byte) 7, (byte) 8), received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void reconnectsWithBackOffAfterTheServerCloses() throws Exception {
        RealtimeClient.getInstance().setCustomUrl(url); // where the next connection goes
        serverSocket.close(1000, "bye");
        await(() -> ConnectionManager.getInstance().getState() == ConnectionManager.State.DISCONNECTED);
        assertFalse(RealtimeClient.getInstance().sendBinary(new byte[]{1}));
        assertEquals(1, server.getRequestCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first back-off
        await(() -> ConnectionManager.getInstance().isReady());
        assertEquals(2, server.getRequestCount());
    }
}
