package extractor

/** Looks for a timestamp near the peek position of an input. */
interface TimestampSeeker {
    /**
     * Peeks from the input's peek position and tells where the target [offset] (a timestamp or
     * sample number) lies from there.
     */
    fun seek(inputStream: ExtractorInput, offset: Long): SeekResult
}
