package drm;

/** A listener of DRM session events. */
public interface DrmEventListener {
}
