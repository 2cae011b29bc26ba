/*
 * A single callback that receives both the type and the data, so a listener registered for several
 * types can tell them apart.
 */
package event;

public interface EventListener {
    void onEvent(EventType type, Object data);
}
