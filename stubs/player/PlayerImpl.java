// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the player); fields and
// members as the task reads them, no playback.
package player;

import java.util.ArrayList;
import java.util.List;

public class PlayerImpl {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public int pendingPlayWhenReadyChangeReason;
    public PlaybackInfo playbackInfo = new PlaybackInfo();
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    public final List<Object> sourceHolders = new ArrayList<>();
    public final Period period = new Period();
    public final ListenerSet listeners = new ListenerSet();
    public Object analyticsCollector;

    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, int playWhenReadyChangeReason,
                                   boolean positionDiscontinuity, int discontinuityReason,
                                   long discontinuityWindowStartPositionUs) {
        playbackInfo = info;
    }
}
