package manager;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import connection.GameServer;
import privefen.BaseBridgeCallback;
import privefen.BridgeDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversionDataHandlerTest {
    // a request with a target is refused; any other query gets the list of timed items and the players
    final GameServer game = new GameServer(request -> request.optString("content").contains("targetId")
            ? "{\"code\":4,\"message\":\"closed\"}"
            : "{\"code\":0,\"data\":[{\"id\":7,\"target\":{\"id\":9,\"type\":1},\"startTime\":1,\"endTime\":2,"
                    + "\"status\":3,\"extra\":{\"value\":\"v\"}}]}");
    final BlockingQueue<String> toGame = new LinkedBlockingQueue<>();

    @Before
    public void connect() throws Exception {
        game.start(1);
        BridgeDispatcher.getInstance().setDelegate(new BaseBridgeCallback() {
            @Override
            protected boolean send(String category, String message) {
                return toGame.add(message);
            }
        });
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    @Test
    public void itemQueriesReachTheGame() throws Exception {
        ConversionDataHandler.getInstance().onSuccess("");
        assertEquals("[{\"id\":7,\"targetId\":9,\"type\":\"\",\"startTime\":1,\"endTime\":2,\"state\":\"\",\"value\":\"v\"}]",
                toGame.poll(20, TimeUnit.SECONDS));

        ConversionDataHandler.getInstance().requestWithParam(5, "p");
        assertEquals("{\"status\":4,\"type\":\"\",\"targetId\":5,\"errorMessage\":\"closed\"}", toGame.poll(20, TimeUnit.SECONDS));
    }
}
