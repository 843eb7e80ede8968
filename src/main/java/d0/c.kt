package d0

/** The listener type that the d0 validators' invoke expects. */
interface c
