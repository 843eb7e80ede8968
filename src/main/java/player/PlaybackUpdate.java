/*
 * Bundles a new PlaybackInfo with the count of acknowledged operations, the discontinuity flag and
 * reason, and the play-when-ready change reason.
 */
package player;

/** A playback info update. */
public class PlaybackUpdate {
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;
    public boolean hasPlayWhenReadyChangeReason;
    public int playWhenReadyChangeReason;
    public PlaybackInfo playbackInfo = new PlaybackInfo();
}
