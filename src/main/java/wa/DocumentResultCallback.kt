package wa

import android.net.Uri

import androidx.activity.result.ActivityResultCallback

import ru.syronix.qrvhod.ui.fragments.DocumentFragment

/**
 * A custom [ActivityResultCallback] that handles the result of activity launches.
 *
 * @param fragment The [DocumentFragment] associated with this callback.
 * @param index    The index representing the type of result callback (0 for camera, 1 for media).
 */
class DocumentResultCallback(
    private val fragment: DocumentFragment,
    private val index: Int,
) : ActivityResultCallback<Any?> {
    /**
     * Called when the result of an activity launch is received.
     *
     * @param result The result of the activity launch.
     */
    override fun onActivityResult(result: Any?) {
        when (index) {
            0 -> {
                // Index 0 expects the Boolean from a take-picture contract; any other result type
                // here would fail this cast.
                if (result as Boolean) {
                    fragment.showDocument(fragment.documentUri)
                } else {
                    // Drop the empty file left behind by a cancelled capture
                    val file = fragment.cameraFile
                    // Only an existing zero-length file is removed, so a capture that wrote data
                    // is never deleted even when reported as unsuccessful.
                    if (file != null && file.exists() && file.length() == 0L) {
                        file.delete()
                    }
                }
            }

            else -> {
                if (result != null) {
                    val context = fragment.getRequiredContext()
                    // Read access is granted to this app's own package before persisting, so the
                    // picked Uri stays readable after the picker returns.
                    context.grantUriPermission(
                        context.getPackageName(),
                        result as Uri,
                        0x1
                    )
                    // Persisting the read permission keeps the Uri readable across restarts; this
                    // throws if the provider did not offer a persistable grant.
                    context.getContentResolver().takePersistableUriPermission(
                        result as Uri,
                        0x1
                    )
                    fragment.showDocument(result as Uri)
                }
            }
        }
    }
}
