// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a progressive media period); fields and
// members as the task reads them, no playback.
package source;

import extractor.SeekIndex;

public class ProgressiveSource {
    public SeekIndex seekIndex;
    public Object metadataHeaders;
    public long durationUs;
    public boolean lengthKnown;
    public boolean isLive;
    public int dataType;
    public SourceListener listener;
    public boolean prepared;

    public void maybeFinishPrepare() {
        prepared = true;
    }
}
