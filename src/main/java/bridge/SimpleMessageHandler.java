/*
 * Forwards each message string, unchanged, to BridgeDispatcher.onFlagChanged through one shared
 * instance, and keeps no state of its own.
 */
package bridge;

import privefen.BridgeDispatcher;

/** Hands a plain bridge message to the game (privefen.BridgeDispatcher). */
public class SimpleMessageHandler {
    private static final SimpleMessageHandler instance = new SimpleMessageHandler();

    public static SimpleMessageHandler getInstance() {
        return instance;
    }

    public void handle(String message) {
        BridgeDispatcher.getInstance().onFlagChanged(message);
    }
}
