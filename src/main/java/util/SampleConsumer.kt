package util

/** Receives values one at a time. */
fun interface SampleConsumer {
    /**
     * The value may be null. Each call delivers one value.
     */
    fun accept(value: Any?)
}
