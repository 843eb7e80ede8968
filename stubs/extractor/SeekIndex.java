// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (an extractor's seek map); fields and
// members as the task reads them, no playback.
package extractor;

public class SeekIndex {
    public final long durationUs;
    public final boolean isSeekable;

    public SeekIndex(long durationUs, boolean isSeekable) {
        this.durationUs = durationUs;
        this.isSeekable = isSeekable;
    }
}
