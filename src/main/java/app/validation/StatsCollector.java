package app.validation;

import java.util.HashMap;

import player.PlaybackFailure;

/** A PlaybackListener that gathers playback statistics: errors, dropped frames and time per session. */
public class StatsCollector implements PlaybackListener {
    /** The last playback error, or null. */
    public PlaybackFailure lastError;
    /**
     * Running totals across all sessions; they start at 0 and are plain, unsynchronized fields.
     */
    public long totalDroppedCount;
    public long totalSkippedCount;
    /**
     * Its own registry, so these session ids are independent of other collectors.
     */
    public final SessionRegistry sessionRegistry = new SessionRegistry();
    /** Played time in ms per session id. */
    public final HashMap<String, Long> durationBySession = new HashMap<>();
    /** Counts per session id. */
    public final HashMap<String, Long> countBySession = new HashMap<>();
}
