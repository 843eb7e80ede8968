// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the state assertions); fields and
// members as the task reads them, no playback.
package util;

public class StateChecks {
    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
