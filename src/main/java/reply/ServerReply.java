/*
 * Two public strings set by whoever parses the reply; body holds the JSON as text, left for the
 * reader to parse.
 */
package reply;

/** A reply from the game's server: the route it answers (type) and its JSON body. */
public class ServerReply {
    public String type;
    public String body;
}
