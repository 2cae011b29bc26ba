/*
 * Forwards only the JSON's string form to BridgeDispatcher.onFlagChanged; the payload object is
 * not passed on.
 */
package dispatch;

import model.Payloads;
import privefen.BridgeDispatcher;

import org.json.JSONObject;

/** Hands a bridge message's JSON payload to the game (privefen.BridgeDispatcher), which keeps it until the game takes it. */
public class PayloadDispatcher {
    private static final PayloadDispatcher instance = new PayloadDispatcher();

    public static PayloadDispatcher getInstance() {
        return instance;
    }

    public void dispatch(Payloads.JsonPayload payload, JSONObject json) {
        BridgeDispatcher.getInstance().onFlagChanged(json.toString());
    }
}
