package common

import com.velvovik.internal.consent.ListenerNode

/**
 * A mutable slot. Kind 2 holds a chain of ListenerNode nodes (listeners) whose head is value;
 * kind 1 holds the given value, usually a WeakReference.
 */
class WeakHolder(@JvmField var value: Any?, val kind: Int) {

    constructor() : this(null, 1)

    constructor(kind: Int, size: Int) : this(null, kind)

    /** Appends the item to the chain of listeners. */
    @Synchronized
    fun add(item: Any?) {
        val node = ListenerNode(item)
        // Casts the value to a node, so add only suits a kind 2 holder.
        var last = value as ListenerNode?
        if (last == null) {
            value = node
            return
        }
        // Walks to the tail, so each add costs the chain's length and items keep their order.
        while (last!!.next != null) last = last.next as ListenerNode?
        last.next = node
    }
}
