/*
 * Checks how BridgeDispatcher holds or forwards payloads between the SDK layer and the game's
 * scripts. Before JSBridge.init, payloads are kept or dropped and nothing is sent. After init, the
 * kept ones go out in order, and refresh resends only what was kept while the script bridge was
 * down. scripts reads what reached the game from Robolectric's log, so the log order is the
 * delivery order. A second test shows a server push over a GameServer socket reaching the scripts
 * with its quote escaped.
 */
package privefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.GameActivity;
import connection.GameServer;
import event.EventBus;
import event.EventType;
import message.BridgeMessage;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The game takes what the SDK layer hands it only once its scripts have started; until then it waits. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDispatcherTest {

    /**
     * Public and static so that other tests read delivered scripts the same way. The log builds up
     * over a test, so positions in it count every delivery from the start.
     */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void payloadsWaitForTheGameAndReachItsScriptsOnceItStarts() {
        BridgeDispatcher bridge = BridgeDispatcher.getInstance();
        Robolectric.buildActivity(GameActivity.class).setup();
        // the game is open, its scripts have not started: a payload that needs an answer is kept, a
        // resolved link is not, and nothing reaches the scripts
        assertFalse(bridge.setAdUnit("[{\"id\":7}]"));
        assertFalse(bridge.onLinkResolved("link"));
        bridge.refresh();
        assertEquals(List.of(), scripts());

        // the game's init: started, the first launch, then what waited (the event names are hidden: "")
        JSBridge.init("id");
        // Running 10 ms of the main looper lets the posted sends happen before the list is
        // compared.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(List.of("", "true", "[{\"id\":7}]"), scripts());
        // After init a payload is delivered at once and the call reports true.
        assertTrue(bridge.setKey("{\"id\":8}"));

        // the engine's script bridge down: the payload is kept for the next start
        SdkState.getInstance().jsBridgeEnabled = false;
        assertFalse(bridge.shouldSendEvent("{\"id\":9}"));
        SdkState.getInstance().jsBridgeEnabled = true;

        // a message for the bridge on the event bus: its JSON reaches the game; malformed data does not
        BridgeMessage message = new BridgeMessage();
        message.name = "";
        message.data = "{\"flag\":1}";
        EventBus.getInstance().post(EventType.BRIDGE_MESSAGE, message);
        message.data = "{flag";
        // "{flag" is malformed JSON, and the expected list has no entry for it.
        EventBus.getInstance().post(EventType.BRIDGE_MESSAGE, message);
        assertEquals(List.of("", "true", "[{\"id\":7}]", "{\"id\":8}", "{\"flag\":1}"), scripts());
        // the next start sends what was kept, and only that: what was delivered is not sent again
        bridge.refresh();
        // Skipping the first five lines leaves only what this refresh sent.
        assertTrue(scripts().subList(5, scripts().size()).contains("{\"id\":9}"));
        assertFalse(scripts().subList(5, scripts().size()).contains("[{\"id\":7}]"));
    }

    @Test
    public void aServerPushReachesTheGameThroughTheBridge() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        JSBridge.init("id");
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        GameServer game = new GameServer(request -> "{}").start(1);
        // a push on the hidden route "": the bridge's JSON message, a quote in it escaped for the script
        game.socket.send(new Buffer().writeByte(3).writeByte(0).writeUtf8("{\"flag\":\"it's\"}").readByteString());
        // The single quote reaches the script as \' so it cannot end a quoted string inside the
        // script.
        GameServer.await(() -> scripts().contains("{\"flag\":\"it\\'s\"}"));
        game.stop();
    }
}
