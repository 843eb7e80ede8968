package app.captions

/**
 * Hands out track ids: the first track gets [firstTrackId], each later one [step] more.
 *
 * @param prefix Put before the track id to make the format id, for example "1/"
 */
class TrackIds(private val prefix: String, private val firstTrackId: Int, private val step: Int) {
    /** The id of the current track. */
    var trackId = UNSET
        private set

    /** The format id of the current track: prefix plus track id. */
    var groupId = ""
        private set

    /** Starts the next track: takes the next id and makes its format id. */
    fun startGroup() {
        // With firstTrackId 1, step 2 and prefix "1/", the ids are 1, 3 and 5 and the format ids
        // "1/1", "1/3" and "1/5".
        trackId = if (trackId == UNSET) firstTrackId else trackId + step
        groupId = prefix + trackId
    }

    /** Checks that [startGroup] has made an id; the id is not changed. */
    fun nextTrack() {
        check(trackId != UNSET) { "startGroup() must be called first" }
    }

    private companion object {
        /**
         * A firstTrackId equal to this value would look unset, so the same id would be handed out
         * again.
         */
        const val UNSET = Int.MIN_VALUE
    }
}
