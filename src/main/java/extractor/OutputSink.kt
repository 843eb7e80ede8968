package extractor

/** Receives the tracks that an extractor finds. */
interface OutputSink {
    /**
     * Returns the sink of the track with the given id, creating it when first asked.
     *
     * @param id The track id
     * @param type The track type
     */
    fun track(id: Int, type: Int): TrackSink
}
