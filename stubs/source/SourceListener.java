// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a source's info listener); fields and
// members as the task reads them, no playback.
package source;

public interface SourceListener {
    void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
}
