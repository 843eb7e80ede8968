package wa

import java.io.File
import java.io.IOException

import utils.CasUtils

import ru.syronix.qrvhod.ui.fragments.DocumentFragment

/**
 * A callback that launches document actions (camera or media) for the associated [DocumentFragment].
 *
 * @param fragment The [DocumentFragment] associated with this launcher.
 * @param index    The index representing the type of document action (0 for camera, 1 for media).
 */
class DocumentLauncher(
    private val fragment: DocumentFragment,
    private val index: Int,
) : () -> Unit {
    /**
     * Invokes the document launcher based on the specified index.
     * Launches the camera or media picker based on the index.
     */
    override fun invoke() {
        when (index) {
            0 -> {
                val context2 = fragment.getRequiredContext()
                // Specify the file extension (.jpeg) and the directory (context2.getCacheDir())
                val file: File? = try {
                    // The temp file lives in the cache directory with an "IMG_" prefix and ".jpeg"
                    // suffix; creation failure yields null and skips the launch.
                    File.createTempFile(
                        "IMG_",
                        ".jpeg",
                        context2.getCacheDir()
                    )
                } catch (e: IOException) {
                    null
                }
                // Deletion is only scheduled for normal JVM exit, so the cache file may outlive
                // the process.
                file?.deleteOnExit()
                // cameraFile is set even when null so a failed creation clears any earlier file
                // reference used by the cancel cleanup.
                fragment.cameraFile = file
                if (file != null) {
                    val uri = CasUtils.getUriForFile(fragment.getRequiredContext(), file)
                    fragment.documentUri = uri
                    fragment.takePictureLauncher.launch(uri)
                }
            }

            else -> {
                fragment.openDocumentLauncher.launch(arrayOf("image/*", "android.intent.category.OPENABLE"))
            }
        }
    }
}
