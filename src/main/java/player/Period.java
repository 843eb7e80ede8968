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
        this.adGroupTimesUs = adGroupTimesUs;
    }

    /**
     * Returns the index of the ad group at {@code positionUs}: the last one starting at or before it,
     * or -1 when the position comes before every ad group.
     */
    public int getAdGroupIndexForPositionUs(long positionUs) {
        int index = adGroupTimesUs.length - 1;
        while (index >= 0 && adGroupTimesUs[index] > positionUs) {
            index--;
        }
        return index;
    }

    public long getPositionInWindowUs() {
        return positionInWindowUs;
    }
}
