// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the DRM session manager); fields and
// members as the task reads them, no playback.
package drm;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import player.TrackFormat;

public class SessionManager {
    /** The count of prepare calls. */
    public int p;
    /** The playback looper. */
    public Looper t;
    /** The references holding a session. */
    public final Set<SessionReference> n = new HashSet<>();

    /** Acquires a session for the format. */
    public DrmSession e(Looper looper, Object eventDispatcher, TrackFormat format, boolean placeholder) {
        return new DrmSession();
    }
}
