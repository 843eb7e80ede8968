package dorrarix

/** Told once the preload of a div tree has ended. */
fun interface PreloadCallback {
    /**
     * hasFailures is true when at least one download failed.
     */
    fun finish(hasFailures: Boolean)
}
