// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (analytics event info); fields and
// members as the task reads them, no playback.
package analytics;

public class EventInfo {
}
