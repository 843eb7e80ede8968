/*
 * Listener event that, for any kind but 0, credits durationMs and count to the session of the
 * period being left. The totals sit in two HashMaps of a StatsCollector, keyed by session id. The
 * session is resolved through the collector's SessionRegistry from fromPeriodId's window index in
 * fromTimeline, while holding the registry's lock.
 */
package app.validation;

import player.Timeline;

import source.PeriodId;

import java.util.HashMap;

public final class PlaybackTimeTracker implements util.ListenerEvent {

    public final int kind;
    public final PositionUpdate positionUpdate;
    public final int count;
    public final long durationMs;

    /**
     * The fourth argument is not stored.
     */
    public PlaybackTimeTracker(PositionUpdate positionUpdate,
                               int count,
                               long durationMs,
                               long unused,
                               final int kind) {
        this.kind = kind;
        this.positionUpdate = positionUpdate;
        this.count = count;
        this.durationMs = durationMs;
    }

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            default:
                StatsCollector tracker = (StatsCollector) (PlaybackListener) listener;
                tracker.getClass();
                PositionUpdate pos = positionUpdate;
                PeriodId period = pos.fromPeriodId;
                // When there is no period being left, nothing is recorded.
                if (period != null) {
                    SessionRegistry mediaHandler = tracker.sessionRegistry;
                    Timeline timeline = pos.fromTimeline;
                    String path;
                    synchronized (mediaHandler) {
                        // The registry's own period object is passed to getPeriodByUid inside the
                        // lock, together with the session lookup.
                        path = mediaHandler.getSession(timeline.getPeriodByUid(period.periodUid, mediaHandler.period).windowIndex, period).id;
                    }
                    HashMap map1 = tracker.durationBySession;
                    Long accum = (Long) map1.get(path);
                    HashMap map2 = tracker.countBySession;
                    Long entry = (Long) map2.get(path);
                    // A missing key counts from 0. For example, a stored 1,500 plus a durationMs
                    // of 500 gives 2,000, and count accumulates the same way in the second map.
                    map1.put(path, (accum == null ? 0 : accum) + durationMs);
                    map2.put(path, (entry == null ? 0 : entry) + count);
                }
                return;
        }
    }
}
