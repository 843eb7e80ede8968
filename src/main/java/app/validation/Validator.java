package app.validation;

import player.ListenerSet;
import player.Period;
import player.PlayerImpl;
import player.Timeline;
import source.PeriodId;

/**
 * The player's analytics collector: stamps each event with the player's current state and hands
 * the event to every listener in {@link #observer}.
 */
public class Validator {
    /** The listeners (PlaybackListeners) that receive the events. */
    public final ListenerSet observer = new ListenerSet();
    public final PlayerImpl player;
    private final Period period = new Period();

    public Validator(PlayerImpl player) {
        this.player = player;
    }

    /**
     * Returns the player's current state, as both the "from" and the "to" side: its position,
     * timeline, window and period (null while the timeline is empty), the content position and,
     * while an ad plays, the ad's position (0 otherwise).
     */
    public PositionUpdate currentState() {
        Timeline timeline = player.getCurrentTimeline();
        // An empty timeline has no periods to look up, so the period id stays null.
        PeriodId periodId = timeline.isEmpty() ? null : player.playbackInfo.periodId;
        // Without a period the player's masking window index is used; otherwise the window comes
        // from the period's timeline entry.
        int windowIndex = periodId == null
                ? player.maskingWindowIndex
                : timeline.getPeriodByUid(periodId.periodUid, period).windowIndex;
        long positionUs = player.playbackInfo.positionUs;
        // Converted from ms so it matches positionUs in µs; for example 1500 ms becomes 1500000
        // µs.
        long contentPositionUs = util.TimeUtil.msToUs(player.getContentPosition());
        // Outside an ad this is 0, not the content position.
        long adPositionUs = player.isPlayingAd() ? positionUs : 0;
        return new PositionUpdate(positionUs, timeline, windowIndex, periodId,
                positionUs, timeline, windowIndex, periodId, contentPositionUs, adPositionUs);
    }

    /** Sends the event, which carries {@code state} itself, to every listener under {@code eventId}. */
    public void dispatch(PositionUpdate state, int eventId, util.ListenerEvent event) {
        observer.sendEvent(eventId, event);
    }
}
