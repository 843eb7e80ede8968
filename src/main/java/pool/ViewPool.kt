package pool

/** Pool of reusable div views. */
open class ViewPool
