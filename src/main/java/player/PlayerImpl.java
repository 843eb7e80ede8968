package player;

import java.util.ArrayList;
import java.util.List;

/** The player. */
public class PlayerImpl implements Player {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public int pendingPlayWhenReadyChangeReason;
    public PlaybackInfo playbackInfo = new PlaybackInfo();
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    /** The period index reported while the timeline is empty. */
    public int maskingPeriodIndex;
    public final List<Object> sourceHolders = new ArrayList<>();
    public final Period period = new Period();
    public final ListenerSet listeners = new ListenerSet();
    public Object analyticsCollector;

    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, int playWhenReadyChangeReason,
                                   boolean positionDiscontinuity, int discontinuityReason,
                                   long discontinuityWindowStartPositionUs) {
        // Only the info is replaced; the reasons and discontinuity arguments are not read here.
        playbackInfo = info;
    }

    public Timeline getCurrentTimeline() {
        return playbackInfo.timeline;
    }

    /** The index of the playing period, or the masking index while the timeline is empty. */
    public int getCurrentPeriodIndex() {
        Timeline timeline = playbackInfo.timeline;
        // getIndexOfPeriod gives -1 when the playing uid is not in the timeline.
        return timeline.isEmpty() ? maskingPeriodIndex : timeline.getIndexOfPeriod(playbackInfo.periodId.periodUid);
    }

    public boolean isPlayingAd() {
        return playbackInfo.periodId.isAd();
    }

    /** The playing ad's group index, or -1 when no ad plays. */
    public int getCurrentAdGroupIndex() {
        return isPlayingAd() ? playbackInfo.periodId.adGroupIndex : -1;
    }

    /** The playing ad's index in its group, or -1 when no ad plays. */
    public int getCurrentAdIndexInAdGroup() {
        return isPlayingAd() ? playbackInfo.periodId.adIndexInAdGroup : -1;
    }

    /**
     * The content position in the window, in ms: during an ad, the position the content resumes at
     * after it; otherwise the playback position. Both count from the period start, so the period's
     * offset in its window is added while the timeline has periods.
     */
    public long getContentPosition() {
        long positionUs = isPlayingAd() ? playbackInfo.requestedContentPositionUs : playbackInfo.positionUs;
        if (!playbackInfo.timeline.isEmpty()) {
            // Needs the playing uid in the timeline; otherwise index -1 reaches getPeriod and
            // throws. Overwrites the shared period field. Example: 3,000,000 µs into a period that
            // starts 2,000,000 µs into its window gives 5000 ms.
            positionUs += playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid, period).positionInWindowUs;
        }
        // Integer division truncates toward zero: 1999 µs gives 1 ms and -1999 µs gives -1 ms.
        return positionUs / 1000;
    }
}
