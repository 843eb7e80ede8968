package core

/** Context of a div binding. */
open class DivContext
