package d0

/** The host that creates the d0 validators; they keep no reference to it. */
interface b
