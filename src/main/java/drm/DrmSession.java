package drm;

/**
 * A DRM session shared by the players that acquired it; it stays open until each of them has
 * released it.
 */
public class DrmSession {
    /** Acquisitions not yet released; the session manager's acquire gives the first. */
    public int referenceCount = 1;

    /**
     * Gives up one acquisition; the event dispatcher, when not null, is the releasing player's.
     * The session is closed once none is left.
     */
    public void release(Object eventDispatcher) {
        // Extra releases leave the count at zero instead of making it negative.
        if (referenceCount > 0) {
            referenceCount--;
        }
    }

}
