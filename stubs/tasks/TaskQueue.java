// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a task queue); fields and
// members as the task reads them, no playback.
package tasks;

public class TaskQueue {
    public Object result;

    public static void complete(TaskQueue queue, Object result) {
        queue.result = result;
    }
}
