// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (an analytics event with an error); fields and
// members as the task reads them, no playback.
package analytics;

public class ErrorEvent {
    public final EventInfo info;
    public final Exception error;
    public final int kind;

    public ErrorEvent(EventInfo info, Exception error, int kind) {
        this.info = info;
        this.error = error;
        this.kind = kind;
    }
}
