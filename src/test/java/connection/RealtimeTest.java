/*
 * Runs the realtime client against GameServer. Each test starts with a logged-in connection and a
 * recorder of state changes, and ends by shutting the server down and waiting for the client to
 * see it. One test checks request traffic, adoption of the server time, pushed messages with and
 * without the handshake's schema, and binary sends. The other two close the server's socket and
 * check that the client reconnects after its back-off, or only once the network returns. Two
 * upgrades are queued so each test can make exactly one reconnection.
 */
package connection;

import static connection.GameServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import event.EventBus;
import event.EventType;
import manager.TimeTracker;
import message.Message;
import okio.Buffer;
import okio.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {
    /**
     * A fixed instant, so the client's adopted clock can be recognized within a tolerance.
     */
    static final long SERVER_TIME = 1_500_000_000_000L;
    // every reply carries the server time under the hidden key ""
    final GameServer game = new GameServer(request -> "{\"\":" + SERVER_TIME + "}");

    /**
     * Registered after start, so it records only the state changes that come after the first
     * connection.
     */
    final BlockingQueue<Object> states = new LinkedBlockingQueue<>();

    @Before
    public void connect() throws Exception {
        // Two connections: the first one, plus one reconnect.
        game.start(2);
        EventBus.getInstance().register((type, state) -> states.add(state), EventType.STATE_CHANGED);
    }

    /** The server closes; once the client knows, its reconnect is scheduled (the bus calls it first). */
    void serverCloses() throws Exception {
        RealtimeClient.getInstance().setCustomUrl(game.url); // where the next connection goes
        game.socket.close(1000, "bye");
        // Waiting for DISCONNECTED makes sure the client has registered the close before the test
        // goes on.
        assertEquals(ConnectionManager.State.DISCONNECTED, states.poll(20, TimeUnit.SECONDS));
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    @Test
    public void sendsReceivesAndTakesTheServerTimeFromAReply() throws Exception {
        // the connection logs in and keeps the login's user, then asks for the timed items and the clock;
        // that reply sets the server time
        assertEquals(7, manager.UserInfoManager.getInstance().getUid());
        // Three text requests arrive, the login and the two after it, and each is JSON beginning
        // with its id.
        for (int request = 0; request < 3; request++) {
            assertEquals("{\"id\":", ((String) game.received.poll(20, TimeUnit.SECONDS)).substring(0, 6));
        }
        // The one-minute tolerance allows for time passing between the reply and this check.
        await(() -> Math.abs(TimeTracker.getInstance().getServerTime() - SERVER_TIME) < 60_000);

        BlockingQueue<Message> pushed = new LinkedBlockingQueue<>();
        EventBus.getInstance().register((type, data) -> pushed.add((Message) data), EventType.SERVER_MESSAGE);
        // The push frame is type byte 3, a byte 1, the one-letter route r, then the body. No
        // schema has arrived yet, so the body is delivered unchanged.
        game.socket.send(new Buffer().writeByte(3).writeByte(1).writeUtf8("r").writeUtf8("{\"k\":1}").readByteString());
        Message message = pushed.poll(20, TimeUnit.SECONDS);
        assertEquals("r", message.type);
        assertEquals("{\"k\":1}", message.content);
        // the handshake brings the message schema; a push on a route it has is decoded against it
        game.socket.send(new Buffer().writeByte(1).writeUtf8("{\"m\":{\"\":{\"1\":\"a\",\"OPTIONAL\":{\"\":{}}},\"a\":{\"\":\"OPTIONAL\"}}}")
                .readByteString());
        // 0x0A 0x00 is field 1, length-delimited with length 0, so a arrives as an empty message.
        game.socket.send(new Buffer().writeByte(3).writeByte(1).writeUtf8("m").writeByte(0x0A).writeByte(0).readByteString());
        assertEquals("{\"a\":{}}", pushed.poll(20, TimeUnit.SECONDS).content);

        // sendBinary answers true here because the connection is up; after a close it answers
        // false.
        assertTrue(RealtimeClient.getInstance().sendBinary(new byte[]{7, 8}));
        assertEquals(ByteString.of((byte) 7, (byte) 8), game.received.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void reconnectsWithBackOffAfterTheServerCloses() throws Exception {
        serverCloses();
        // Both senders return false while disconnected.
        assertFalse(RealtimeClient.getInstance().sendBinary(new byte[]{1}));
        assertFalse(http.ApiClient.getInstance().send("", new Object(), reply -> { })); // not ready
        // Only the first connection has reached the server so far.
        assertEquals(1, game.server.getRequestCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first back-off
        await(() -> ConnectionManager.getInstance().isReady());
        assertEquals(2, game.server.getRequestCount());
    }

    @Test
    public void waitsForTheNetworkAndReconnectsWhenItComesBack() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the client must not try to reconnect even after the back-off
        // elapses.
        shadowOf(network).setActiveNetworkInfo(null);
        serverCloses();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The count is still one: the back-off passed without a connection attempt.
        assertEquals(1, game.server.getRequestCount());

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Posted by hand, since changing the shadow's network info does not notify the client by
        // itself.
        EventBus.getInstance().post(EventType.NETWORK_CHANGED, true);
        await(() -> ConnectionManager.getInstance().isReady());
        assertEquals(2, game.server.getRequestCount());
    }
}
