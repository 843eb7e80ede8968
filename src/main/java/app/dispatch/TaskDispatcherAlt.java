/*
 * Builds a dispatcher like TaskDispatcher but hands SwitchConsumer variant 3. The registry gets
 * its own new concurrent map and queue, and pending starts as a separate empty queue.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskDispatcherAlt {

    public final ConcurrentLinkedQueue pending;
    public final TaskRegistry registry;

    public TaskDispatcherAlt() {
        new Handler(Looper.getMainLooper());
        ConcurrentHashMap map = new ConcurrentHashMap<>();
        ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();
        new LinkedHashSet<>();
        new LinkedHashSet<>();
        pending = new ConcurrentLinkedQueue<>();
        // shared callback bound to this dispatcher; 3 selects its variant
        com.velvovik.internal.services.SwitchConsumer callback = new com.velvovik.internal.services.SwitchConsumer(this, 3);
        registry = new TaskRegistry(map, callback, queue);
    }
}
