package permissions

import ads.ui.ViewBinder
import androidx.activity.result.ActivityResultLauncher

/**
 * Launches the system request for [permission]. Kind 0 (camera) uses the launcher the host keeps in
 * the binder's `context` field, kind 1 (media) the one setPermissionCallback registered.
 */
class PermissionRequest(
    private val binder: ViewBinder,
    @JvmField val permission: String,
    @JvmField val kind: Int
) : () -> Unit {

    override fun invoke() {
        // Read at each call, so a launcher set later is used; every kind but 0 takes
        // permission_result_callback.
        val launcher = if (kind == 0) binder.context else binder.permission_result_callback
        // No launcher is registered for a host that can't register for activity results.
        @Suppress("UNCHECKED_CAST")
        (launcher as? ActivityResultLauncher<String>)?.launch(permission)
    }
}
