/*
 * Immutable description of a position change, holding timeline, window index, period id and
 * position in µs for the side left and the side reached. It also carries content and ad group
 * positions. equals and hashCode use all ten fields, so two updates are equal only when every
 * field matches.
 */
package app.validation;

import common.Equality;

import player.Timeline;

import source.PeriodId;

import java.util.Arrays;

public final class PositionUpdate {
    public final long fromPositionUs;
    public final Timeline fromTimeline;
    public final int fromWindowIndex;
    /**
     * May be null, and PlaybackTimeTracker then records nothing for the update.
     */
    public final PeriodId fromPeriodId;
    public final long toPositionUs;
    public final Timeline toTimeline;
    public final int toWindowIndex;
    public final PeriodId toPeriodId;
    public final long contentPositionUs;
    public final long adGroupPositionUs;

    public PositionUpdate(
            long fromPositionUs,
            Timeline fromTimeline,
            int fromWindowIndex,
            PeriodId fromPeriodId,
            long toPositionUs,
            Timeline toTimeline,
            int toWindowIndex,
            PeriodId toPeriodId,
            long contentPositionUs,
            long adGroupPositionUs) {
        this.fromPositionUs = fromPositionUs;
        this.fromTimeline = fromTimeline;
        this.fromWindowIndex = fromWindowIndex;
        this.fromPeriodId = fromPeriodId;
        this.toPositionUs = toPositionUs;
        this.toTimeline = toTimeline;
        this.toWindowIndex = toWindowIndex;
        this.toPeriodId = toPeriodId;
        this.contentPositionUs = contentPositionUs;
        this.adGroupPositionUs = adGroupPositionUs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Compares exact classes, so no other type equals a PositionUpdate.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        PositionUpdate that = (PositionUpdate) other;
        // The six primitive fields are compared first, and the four object fields go through
        // Equality.areEqual only if those match.
        return fromPositionUs == that.fromPositionUs
                && fromWindowIndex == that.fromWindowIndex
                && toPositionUs == that.toPositionUs
                && toWindowIndex == that.toWindowIndex
                && contentPositionUs == that.contentPositionUs
                && adGroupPositionUs == that.adGroupPositionUs
                && Equality.areEqual(fromTimeline, that.fromTimeline)
                && Equality.areEqual(fromPeriodId, that.fromPeriodId)
                && Equality.areEqual(toTimeline, that.toTimeline)
                && Equality.areEqual(toPeriodId, that.toPeriodId);
    }

    @Override
    public int hashCode() {
        // Boxes the same ten fields that equals compares, so equal updates produce equal hash
        // codes.
        return Arrays.hashCode(
                new Object[] {
                    fromPositionUs,
                    fromTimeline,
                    fromWindowIndex,
                    fromPeriodId,
                    toPositionUs,
                    toTimeline,
                    toWindowIndex,
                    toPeriodId,
                    contentPositionUs,
                    adGroupPositionUs
                });
    }
}
