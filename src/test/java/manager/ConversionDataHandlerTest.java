/*
 * Starts a game activity and a GameServer whose handler records each request's content and picks
 * its reply from that content. It then waits for the script log to show three things: the timed
 * items sent after login, an error for a request that carries a target, and a players query. Every
 * check goes through await with a condition on the script log or on the recorded queries, so none
 * depends on exact timing.
 */
package manager;

import static connection.GameServer.await;

import static privefen.BridgeDispatcherTest.scripts;

import app.GameActivity;
import connection.GameServer;
import privefen.JSBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversionDataHandlerTest {
    // a request with a target is refused; any other query gets the list of timed items and the players
    final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * add on a CopyOnWriteArrayList always returns true, so the && records the content and then
     * leaves the reply to the targetId check.
     */
    final GameServer game = new GameServer(request -> asked.add(request.optString("content"))
            && request.optString("content").contains("targetId")
            ? "{\"code\":4,\"message\":\"closed\"}"
            : "{\"code\":0,\"data\":[{\"id\":7,\"target\":{\"id\":9,\"type\":1},\"startTime\":1,\"endTime\":2,"
                    + "\"status\":3,\"extra\":{\"value\":\"v\"}}]}");

    @After
    public void stop() throws Exception {
        game.stop();
    }

    @Test
    public void aLoginAsksForTheTimedItemsWhichReachTheGameOnceItStarts() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        game.start(1);
        JSBridge.init("id");
        // The script gets a flattened item: target.id 9 becomes targetId, status becomes state,
        // and extra.value becomes value.
        await(() -> scripts().contains("[{\"id\":7,\"targetId\":9,\"type\":\"\",\"startTime\":1,\"endTime\":2,"
                + "\"state\":\"\",\"value\":\"v\"}]"));

        ConversionDataHandler.getInstance().requestWithParam(5, "p");
        // This query contains targetId, so the server's code 4 and message "closed" come back as
        // status and errorMessage, with the 5 passed in as targetId.
        await(() -> scripts().contains("{\"status\":4,\"type\":\"\",\"targetId\":5,\"errorMessage\":\"closed\"}"));

        // the players asked for are named in the query
        ConversionDataHandler.getInstance().requestPlayers(List.of(12));
        // Player 12 appears as a string in the query's array, after a first element.
        await(() -> asked.stream().anyMatch(content -> content.contains("[\"\",\"12\"]")));
    }
}
