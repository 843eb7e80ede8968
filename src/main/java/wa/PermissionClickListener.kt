package wa

import android.view.View

import ru.syronix.qrvhod.ui.fragments.DocumentFragment

/**
 * A custom [View.OnClickListener] that handles permission requests for the camera and media.
 *
 * @param fragment The [DocumentFragment] associated with this listener.
 * @param index    The index representing the type of permission request (0 for camera, 1 for media).
 */
class PermissionClickListener(
    private val fragment: DocumentFragment,
    private val index: Int,
) : View.OnClickListener {
    /**
     * Called when a view associated with this listener is clicked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View) {
        // Only 0 asks for the camera permission; every other index, not just 1, falls through to
        // the media permission request.
        when (index) {
            0 -> fragment.permissionManager.requestCameraPermission()
            else -> fragment.permissionManager.requestMediaPermission()
        }
    }
}
