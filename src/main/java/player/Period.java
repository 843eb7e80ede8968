package player;

/** A timeline period: its uid, its window, its offset in that window and its ad group times. */
public class Period {
    public Object uid;
    public int windowIndex;
    public long positionInWindowUs;
    /** The ad group start times in µs from the period start, ascending. */
    public long[] adGroupTimesUs = new long[0];

    public Period() {
    }

    public Period(Object uid, int windowIndex, long positionInWindowUs, long... adGroupTimesUs) {
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.positionInWindowUs = positionInWindowUs;
        // Stores the varargs array itself; with no times given it is empty.
        this.adGroupTimesUs = adGroupTimesUs;
    }

    /**
     * Returns the index of the next ad group after {@code positionUs}: the first one starting after
     * it, or -1 when none does.
     */
    public int getAdGroupIndexAfterPositionUs(long positionUs) {
        for (int index = 0; index < adGroupTimesUs.length; index++) {
            // Strictly greater: with times {0, 5000}, position 5000 gives -1 and position 4999
            // gives 1.
            if (adGroupTimesUs[index] > positionUs) {
                return index;
            }
        }
        return -1;
    }

    public long getPositionInWindowUs() {
        return positionInWindowUs;
    }
}
