// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a DRM session); fields and
// members as the task reads them, no playback.
package drm;

public class DrmSession {
}
