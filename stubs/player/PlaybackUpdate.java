// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a playback info update); fields and
// members as the task reads them, no playback.
package player;

public class PlaybackUpdate {
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;
    public boolean hasPlayWhenReadyChangeReason;
    public int playWhenReadyChangeReason;
    public PlaybackInfo playbackInfo = new PlaybackInfo();
}
