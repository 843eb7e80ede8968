package callbacks

/** A deferred action; permission helpers and label checks invoke it. */
typealias Callback = () -> Any?
