// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the audio sink's shared release state); fields and
// members as the task reads them, no playback.
package audio;

import java.util.concurrent.ExecutorService;

public class AudioOutput {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
