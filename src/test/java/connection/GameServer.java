/*
 * Stands up an in-process WebSocket server and answers the client's requests the way the game
 * server would. start queues one upgrade per expected connection, points the client at the server,
 * and blocks until the socket is open and CONNECTED has been posted. stop shuts the server down
 * and waits for the client to notice. Each text request gets a binary reply frame built from its
 * id, and the first message on a socket gets the login reply. Every frame received, text or
 * binary, is queued for the tests to poll.
 */
package connection;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import event.EventBus;
import event.EventType;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.ByteString;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's server for tests: a WebSocket on 127.0.0.1 that answers each request (a JSON text
 * frame) with a RESPONSE frame, and keeps what it got. A connection's first request is its login
 * (the route is hidden, as every route): it gets the login reply; later requests get the reply
 * computed from the request.
 */
public class GameServer extends WebSocketListener {
    /**
     * MockWebServer serves queued responses in order, one per incoming connection.
     */
    public final MockWebServer server = new MockWebServer();
    /**
     * Holds both Strings and ByteStrings, in arrival order.
     */
    public final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    /**
     * Volatile because onOpen runs on the server's thread while the test thread reads the field in
     * await.
     */
    public volatile WebSocket socket;
    public String url;
    private final String login;
    private final Function<JSONObject, String> reply;
    /**
     * The socket whose login has been answered. A different socket, as after a reconnect, gets the
     * login reply again.
     */
    private WebSocket loggedIn;

    public GameServer(Function<JSONObject, String> reply) {
        // The default login reply carries uid 7.
        this("{\"code\":0,\"data\":{\"uid\":7}}", reply);
    }

    public GameServer(String login, Function<JSONObject, String> reply) {
        this.login = login;
        this.reply = reply;
    }

    /** Serves that many connections, and connects the client to the first through its custom URL. */
    public GameServer start(int connections) throws Exception {
        // A connection beyond the count has no upgrade queued for it, so tests that reconnect must
        // ask for one more.
        for (int i = 0; i < connections; i++) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(this));
        }
        server.start();
        url = "ws://127.0.0.1:" + server.getPort() + "/";
        // ready once CONNECTED has gone round the bus (the reconnect manager, registered first, has seen it)
        CountDownLatch connected = new CountDownLatch(1);
        // Registered before connect, so the CONNECTED post cannot be missed.
        EventBus.getInstance().register((type, state) -> {
            if (state == ConnectionManager.State.CONNECTED) connected.countDown();
        }, EventType.STATE_CHANGED);
        RealtimeClient.getInstance().setCustomUrl(url);
        ConnectionManager.getInstance().connect();
        await(() -> socket != null && connected.getCount() == 0);
        return this;
    }

    /** Shuts the server down and waits until the client has seen it go, so the next test starts disconnected. */
    public void stop() throws Exception {
        server.shutdown();
        await(() -> ConnectionManager.getInstance().needsReconnect());
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 2000 times with a real 10 ms sleep each, so about 20 seconds plus looper
        // time pass before the final assert fails.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // posted work and back-offs run meanwhile
        }
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            JSONObject request = new JSONObject(text);
            // Comparing before updating loggedIn makes only the first message on each socket the
            // login.
            String answer = webSocket == loggedIn ? reply.apply(request) : login;
            loggedIn = webSocket;
            // The reply frame is type byte 2, then the request's id as a 4-byte big-endian int,
            // then the answer as UTF-8.
            webSocket.send(new Buffer().writeByte(2).writeInt(request.getInt("id"))
                    .writeUtf8(answer).readByteString());
        } catch (Exception e) {
            // The exception is raised on the server's thread, not the test's.
            throw new AssertionError(e);
        }
        // The request is queued after its reply is sent, so a test that polls it knows the answer
        // is already on its way.
        received.add(text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        received.add(bytes);
    }
}
