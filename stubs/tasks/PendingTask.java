// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a pending task); fields and
// members as the task reads them, no playback.
package tasks;

public class PendingTask {
    public final TaskSource source = new TaskSource();
}
