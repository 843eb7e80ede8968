/*
 * Builds a dispatcher whose registry shares a fresh concurrent map and queue with a SwitchConsumer
 * callback built from this instance with variant 2. The pending queue is created separately and
 * empty, and the registry is not given it.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskDispatcher {

    public final ConcurrentLinkedQueue pending;
    public final TaskRegistry registry;

    public TaskDispatcher() {
        new Handler(Looper.getMainLooper());
        ConcurrentHashMap map = new ConcurrentHashMap<>();
        ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();
        new LinkedHashSet<>();
        new LinkedHashSet<>();
        pending = new ConcurrentLinkedQueue<>();
        // shared callback bound to this dispatcher; 2 selects its variant
        com.velvovik.internal.services.SwitchConsumer callback = new com.velvovik.internal.services.SwitchConsumer(this, 2);
        registry = new TaskRegistry(map, callback, queue);
    }
}
