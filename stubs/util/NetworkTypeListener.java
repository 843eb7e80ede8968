// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a network type listener); fields and
// members as the task reads them, no playback.
package util;

public interface NetworkTypeListener {
    void onNetworkTypeChanged(int networkType);
}
