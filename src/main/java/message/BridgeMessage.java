/*
 * Plain data holder that pairs a bridge message's name with its data, both as strings.
 */
package message;

/** A message for the game's bridge (bridge.EventBridge): its name and its data. */
public class BridgeMessage {
    public String name;
    public String data;
}
