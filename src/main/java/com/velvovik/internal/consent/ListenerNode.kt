package com.velvovik.internal.consent

/**
 * A node of a listener chain: its value and the next node.
 */
class ListenerNode(@JvmField var value: Any?) {
    /**
     * Starts null; the node ends its chain until next is set.
     */
    @JvmField
    var next: Any? = null
}
