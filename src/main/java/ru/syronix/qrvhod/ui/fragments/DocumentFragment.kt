package ru.syronix.qrvhod.ui.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts

import java.io.File

import ads.ui.ViewBinder
import permissions.PermissionResultCallback

import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

import ui.binding.DocumentBinding

import wa.BaseFragment
import wa.DocumentLauncher
import wa.DocumentResultCallback
import wa.PermissionClickListener

import app.ui.fab.FabMenu

/**
 * Shows one image document, picked from storage or taken with the camera, and keeps its uri in the
 * shared model.
 */
class DocumentFragment : BaseFragment() {

    private lateinit var docImage: com.jsibbold.zoomage.ZoomageView
    private lateinit var emptyState: View

    /** The provider uri the camera writes the photo to (DocumentLauncher 0). */
    var documentUri: Uri? = null

    /** The photo's file; a cancelled capture deletes it while it is empty. */
    var cameraFile: File? = null

    lateinit var permissionManager: ViewBinder

    /**
     * On success the photo at documentUri is shown; on cancel its empty file is dropped
     * (DocumentResultCallback 0).
     */
    val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), DocumentResultCallback(this, 0) as ActivityResultCallback<Boolean>)

    /** The picked document keeps its read grant across restarts (DocumentResultCallback 1). */
    val openDocumentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), DocumentResultCallback(this, 1) as ActivityResultCallback<Uri?>)

    /**
     * The permission helper is set up before the fragment starts, since result registration must
     * happen before it is created: after the camera grant a photo is taken (DocumentLauncher 0),
     * after the media grant a document is picked (DocumentLauncher 1).
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val permissionHelper = ViewBinder(this)
        permissionManager = permissionHelper
        val cameraAction = DocumentLauncher(this, 0)
        permissionHelper.active_actions = cameraAction
        permissionHelper.context =
            permissionHelper.registerPermissionLauncher(PermissionResultCallback(cameraAction, permissionHelper, 1))
        permissionHelper.setPermissionCallback(DocumentLauncher(this, 1))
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

        MainActivity.currentFragment = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DocumentBinding.bind(view)
        docImage = binding.docImage
        emptyState = binding.emptyState

        fabMenu = FabMenu(binding.content).apply {
            addItem(R.string.fab_add_documents, R.drawable.fab_ic_file) {
                openDocumentLauncher.launch(arrayOf("image/*"))
            }

            addItem(R.string.fab_create_photo, R.drawable.fab_ic_add_a_photo) {
                // Already granted: the photo is taken at once; otherwise the helper asks, and the
                // camera action runs after the grant.
                permissionManager.requestCameraPermission()
            }
        }

        // The empty state: take a photo (0) or open a document (1).
        binding.photoButton.setOnClickListener(PermissionClickListener(this, 0))
        binding.openButton.setOnClickListener(PermissionClickListener(this, 1))

        // Restores the document kept in the model after the view is recreated.
        showDocument(getMainModel().selectedDocumentUri)
    }

    fun showDocument(uri: Uri?) {
        // A uri that no longer resolves counts as no document, which also hides the image and
        // clears the model.
        val showDocument = uri?.viewExists(getRequiredContext()) ?: false
        setChromeVisible(!showDocument)

        if (showDocument) {
            docImage.also {
                it.setImageURI(uri)
                it.visibility = View.VISIBLE
            }
            emptyState.visibility = View.GONE

        } else {
            docImage.visibility = View.GONE
            emptyState.visibility = View.VISIBLE
            getMainModel().selectedDocumentUri = null
        }

        // Writes the model only on change, so showing the same uri again leaves it untouched.
        if (showDocument && getMainModel().selectedDocumentUri != uri) {
            getMainModel().selectedDocumentUri = uri
        }
    }

    companion object {
        private const val CAMERA = 0
    }
}
