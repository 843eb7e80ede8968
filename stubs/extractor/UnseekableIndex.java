// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (an unseekable seek map); fields and
// members as the task reads them, no playback.
package extractor;

public class UnseekableIndex extends SeekIndex {
    public UnseekableIndex(long durationUs) {
        super(durationUs, false);
    }
}
