package dorrarix

/** Holds a started load, or null when nothing was started. */
class ReferenceHolder(@JvmField val reference: AutoCloseable?)
