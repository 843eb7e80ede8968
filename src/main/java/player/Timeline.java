package player;

import java.util.Objects;

/** A timeline: the periods of the media being played, in order. An empty timeline has none. */
public class Timeline {
    /** The periods, in order. */
    protected final Period[] periods;

    public Timeline(Period... periods) {
        // Keeps the given array, not a copy; with no arguments the timeline is empty.
        this.periods = periods;
    }

    public boolean isEmpty() {
        return periods.length == 0;
    }

    /** Returns the uid of the period at {@code periodIndex}. */
    public Object getUidOfPeriod(int periodIndex) {
        return periods[periodIndex].uid;
    }

    /** Returns the index of the period with the given uid, or -1 when no period has it. */
    public int getIndexOfPeriod(Object uid) {
        for (int i = 0; i < periods.length; i++) {
            // Objects.equals also matches null uids; when uids repeat, the first matching period
            // wins.
            if (Objects.equals(periods[i].uid, uid)) {
                return i;
            }
        }
        return -1;
    }

    /** Copies the period at {@code periodIndex} into {@code period} and returns it. */
    public Period getPeriod(int periodIndex, Period period) {
        Period source = periods[periodIndex];
        period.uid = source.uid;
        period.windowIndex = source.windowIndex;
        period.positionInWindowUs = source.positionInWindowUs;
        // The ad group times array is shared, not copied, so writes to it through period reach
        // this timeline.
        period.adGroupTimesUs = source.adGroupTimesUs;
        return period;
    }

    /** Copies the period with the given uid into {@code period} and returns it. */
    public Period getPeriodByUid(Object uid, Period period) {
        return getPeriod(getIndexOfPeriod(uid), period);
    }
}
