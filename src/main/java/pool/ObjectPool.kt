package pool

/** A pool that keeps at most [maxSize] objects for reuse. */
class ObjectPool(@JvmField val maxSize: Int)
