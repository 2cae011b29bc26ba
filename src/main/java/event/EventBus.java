/*
 * One map from event type to listener list, filled by register and read by post; subscribe and
 * dispatch are aliases of these two. Delivery is synchronous on the posting thread, in
 * registration order. An event with no listeners is dropped.
 */
package event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The one event bus of the SDK layer: listeners register for a type and get each event posted under it. */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<EventType, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(EventListener listener, EventType type) {
        // computeIfAbsent makes one list per type even when two threads register at once. The
        // copy-on-write list lets a listener register during post without disturbing the loop.
        List<EventListener> list = listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        // A listener equal to one already listed is not added twice, so it gets each event once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void subscribe(EventListener listener, EventType type) {
        register(listener, type);
    }

    public void post(EventType type, Object data) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            // An exception from a listener ends this loop, so later listeners miss that event.
            for (EventListener listener : list) {
                listener.onEvent(type, data);
            }
        }
    }

    public void dispatch(EventType type, Object data) {
        post(type, data);
    }
}
