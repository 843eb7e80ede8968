package app.dispatch;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The tasks of a dispatcher by key, the callback bound to the dispatcher and the queue of
 * dispatched tasks.
 */
public final class TaskRegistry {

    public final ConcurrentHashMap<Object, Object> tasks;
    public final Function1<Object, Unit> callback;
    public final ConcurrentLinkedQueue<Object> dispatched;

    /**
     * The collections are stored without copying, so the caller shares them. Both allow concurrent
     * use without external locking.
     */
    public TaskRegistry(ConcurrentHashMap tasks, Function1 callback, ConcurrentLinkedQueue dispatched) {
        this.tasks = tasks;
        this.callback = callback;
        this.dispatched = dispatched;
    }
}
