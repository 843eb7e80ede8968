// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a task's completion source); fields and
// members as the task reads them, no playback.
package tasks;

public class TaskSource {
    public Object result;
}
