package ru.syronix.qrvhod.ui.fragments

import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri

import java.io.File

import permissions.PermissionManager

import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

import databinding.DocumentBinding

import wa.BaseFragment

import app.ui.fab.FabMenu

/**
 * Shows one image document, picked from storage or taken with the camera, and keeps its uri in the
 * shared model.
 */
class DocumentFragment : BaseFragment() {

    private lateinit var docImage: com.jsibbold.zoomage.ZoomageView
    private var documentUri: Uri? = null
    private var cameraFile: File? = null

    private lateinit var permissionManager: PermissionManager

    /**
     * On success the photo sits in cameraFile; on cancel the reference is dropped so a stale file
     * is never shown.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { captured ->
        if (captured) {
            val uri = cameraFile?.toUri()
            showDocument(uri)
        } else {
            cameraFile = null
        }
    }

    private val openDocumentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        showDocument(uri)
    }

    /**
     * Launchers and the permission manager are set up before the fragment starts, since result
     * registration must happen before it is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        permissionManager = PermissionManager(this)
        permissionManager.setOnDenied {
            cameraFile = null
        }
        permissionManager.addStandardPermission {
            // Every photo goes to the same cache path, so a new capture overwrites the previous
            // one.
            val file = File(requiredContext.cacheDir, "photos/qr-code.jpg")
            file.parentFile?.mkdirs()
            // The camera app writes through the provider uri, so the file must exist first.
            file.createNewFile()
            val uri = file.toFileProviderUri(requiredContext)
            cameraFile = file
            takePictureLauncher.launch(uri)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_document, container, false)
    }

    override fun onResume() {
        super.onResume()

        MainActivity.currentFragment = { this }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DocumentBinding.bind(view)
        docImage = binding.docImage

        fabMenu = FabMenu(binding.content).apply {
            addItem(R.string.fab_add_documents, R.drawable.fab_ic_file) {
                openDocumentLauncher.launch(arrayOf("image/*"))
            }

            addItem(R.string.fab_create_photo, R.drawable.fab_ic_add_a_photo) {
                permissionManager.run {
                    // Already granted: take the photo at once; otherwise ask, and the standard
                    // permission action runs after the grant.
                    if (checkPermission(CAMERA)) {
                        executePermission(CAMERA)
                    } else {
                        requestPermission(CAMERA, Manifest.permission.CAMERA)
                    }
                }
            }
        }

        // Restores the document kept in the model after the view is recreated.
        showDocument(model.documentUri)
    }

    fun showDocument(uri: Uri?) {
        // A uri that no longer resolves counts as no document, which also hides the image and
        // clears the model.
        val showDocument = uri?.viewExists(requiredContext) ?: false
        setChromeVisible(!showDocument)

        if (showDocument) {
            docImage.also {
                it.setImageURI(uri)
                it.visibility = View.VISIBLE
            }

        } else {
            docImage.visibility = View.GONE
            model.documentUri = null
        }

        // Writes the model only on change, so showing the same uri again leaves it untouched.
        if (showDocument && model.documentUri != uri) {
            model.documentUri = uri
        }
    }

    companion object {
        private const val CAMERA = 0
    }
}
