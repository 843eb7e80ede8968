package player;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

import util.ListenerEvent;

/**
 * The player's listener set. Events reach every listener in the order they were sent; an event
 * sent from inside a listener waits until the current event has reached every listener.
 */
public class ListenerSet {
    private final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean delivering;

    public void add(Object listener) {
        listeners.add(listener);
    }

    /** Queues the event for every listener and delivers it; the event must be a ListenerEvent. */
    public void sendEvent(int eventFlag, Object event) {
        for (Object listener : listeners) {
            // Binds the listener now, so one added later misses this event.
            queue.add(() -> ((ListenerEvent) event).invoke(listener));
        }
        notifyChanged();
    }

    /** Delivers the queued events, unless a delivery is already going on further up the stack. */
    public void notifyChanged() {
        // A nested send only queues; the outer loop runs it after the current event, which keeps
        // the order.
        if (delivering) {
            return;
        }
        delivering = true;
        try {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        } finally {
            // Reset in finally, so a throwing listener does not block later deliveries.
            delivering = false;
        }
    }
}
