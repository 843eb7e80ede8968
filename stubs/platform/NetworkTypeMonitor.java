// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the network type observer); fields and
// members as the task reads them, no playback.
package platform;

public class NetworkTypeMonitor {
    public final Object lock = new Object();
    public int networkType;
}
