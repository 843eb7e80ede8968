package permissions

import ads.ui.ViewBinder
import androidx.activity.result.ActivityResultCallback
import callbacks.Callback

/** Result of a permission request: runs [callback] when the permission was granted. */
class PermissionResultCallback(
    private val callback: Callback,
    @JvmField val binder: ViewBinder,
    @JvmField val kind: Int
) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(result: Boolean) {
        // A denied request runs nothing and reports nothing; binder and kind are not read here.
        if (result) {
            callback.invoke()
        }
    }
}
