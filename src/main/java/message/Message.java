/*
 * Plain data holder; ApiClient fills id from its counter, type with the route and content with the
 * JSON body.
 */
package message;

/** A message over the realtime connection: a request out (with its id) or a message the server pushes. */
public class Message {
    public int id;
    public String type;
    public String content;
}
