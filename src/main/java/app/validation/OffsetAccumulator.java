/*
 * Listener event that, for kind 1, adds a DecoderCounters delta's dropped and skipped counts to a
 * StatsCollector's running totals. Every other kind only casts the listener.
 */
package app.validation;

public final class OffsetAccumulator implements util.ListenerEvent {

    public final int kind;
    public final decoder.DecoderCounters delta;

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            case 1:
                StatsCollector tracker = (StatsCollector) (PlaybackListener) listener;
                // The counts are added, not assigned: totals of 5 dropped and 2 skipped with a
                // delta of 3 and 1 become 8 and 3.
                tracker.totalDroppedCount += delta.droppedCount;
                tracker.totalSkippedCount += delta.skippedCount;
                return;
            case 2:
                ((PlaybackListener) listener).getClass();
                return;
            default:
                ((PlaybackListener) listener).getClass();
                return;
        }
    }

    /**
     * positionUpdate is accepted but not stored.
     */
    public OffsetAccumulator(int kind,
                             PositionUpdate positionUpdate,
                             decoder.DecoderCounters delta) {
        this.kind = kind;
        this.delta = delta;
    }
}
