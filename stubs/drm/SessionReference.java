// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a DRM session reference); fields and
// members as the task reads them, no playback.
package drm;

public class SessionReference {
    public SessionManager manager;
    public boolean released;
    public DrmSession session;
    public Object eventDispatcher;
}
