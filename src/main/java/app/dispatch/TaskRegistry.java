package app.dispatch;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps tasks by key until they are dispatched. A dispatched task leaves the map, joins the queue
 * of dispatched tasks and is handed to the callback.
 */
public final class TaskRegistry {

    public final ConcurrentHashMap<Object, Object> tasks;
    public final Function1<Object, Unit> callback;
    public final ConcurrentLinkedQueue<Object> dispatched;

    public TaskRegistry(ConcurrentHashMap tasks, Function1 callback, ConcurrentLinkedQueue dispatched) {
        this.tasks = tasks;
        this.callback = callback;
        this.dispatched = dispatched;
    }

    /** Keeps the task under the key, in place of any task kept there before. */
    public void register(Object key, Object task) {
        tasks.put(key, task);
    }

    /** Dispatches the key's task; false when none is kept under the key. */
    public boolean dispatch(Object key) {
        Object task = tasks.remove(key);
        if (task == null) {
            return false;
        }
        dispatched.add(task);
        callback.invoke(task);
        return true;
    }
}
