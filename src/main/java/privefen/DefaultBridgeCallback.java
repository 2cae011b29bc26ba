/*
 * Overrides only send, returning false for every category and message; all other behavior comes
 * from BaseBridgeCallback.
 */
package privefen;

/** The bridge before the game has hooked up: nothing is taken, so the dispatcher keeps it for later. */
class DefaultBridgeCallback extends BaseBridgeCallback {
    @Override
    protected boolean send(String category, String message) {
        return false;
    }
}
