/*
 * Shows the selected QR code as an image with its text, or an empty state with scan buttons when
 * none is selected. onResume registers the fragment as current and redraws from the main model's
 * selectedCode, and onScanResult feeds a scanned code into showQrCode. showQrCode toggles the
 * views, refreshes the widgets through CodeParser and writes the code back to the model, so the
 * widgets and the stored selection follow what is on screen. The floating menu saves or shares the
 * shown code's bitmap, or turns the pager to documents.
 */
package ru.syronix.qrvhod.ui.fragments

import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import codes.CodeParser

import app.qrcode.CodeData

import utils.CasUtils

import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

import ui.binding.QRCodeBinding

import wa.BaseFragment
import wa.QRCodeClickListener

import app.ui.fab.FabMenu

class QRCodeFragment : BaseFragment() {

    /**
     * This is bound in onViewCreated, and showQrCode reads it from onResume, which runs after the
     * view is created.
     */
    private lateinit var binding: QRCodeBinding

    /**
     * Set by the empty state's scan buttons before the permission request; cleared by the result.
     */
    var pending = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_qr_code, container, false)
    }

    override fun onResume() {
        super.onResume()

        MainActivity.currentFragment = this
        // The code is redrawn on each resume from the model, so the screen matches its current
        // selectedCode.
        showQrCode(getMainModel().selectedCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = QRCodeBinding.bind(view)
        fabMenu = FabMenu(binding.content).apply {
            addItem(R.string.fab_last_code_save, R.drawable.fab_ic_photo_save) {
                // These actions assume a code is present: the menu shows only while one is shown.
                if (MemoryUtils.saveBitmapImage(getRequiredContext(), getMainModel().selectedCode!!.generateBitmap()!!)) {
                    CasUtils.showToast(getRequiredContext(), R.string.saved_to_qr_vhod)
                }
            }

            addItem(R.string.fab_last_code_share, R.drawable.fab_ic_share) {
                MemoryUtils.shareBitmapImage(getRequiredContext(), getMainModel().selectedCode!!.generateBitmap()!!)
            }

            addItem(R.string.fab_create_photo, R.drawable.fab_ic_add_a_photo) {
                navigateToDocuments()
            }
        }

        // The empty state: scan with the camera (0), pick from the collection (1), read an image (2).
        binding.cameraButton.setOnClickListener(QRCodeClickListener(this, 0))
        binding.pickButton.setOnClickListener(QRCodeClickListener(this, 1))
        binding.galleryButton.setOnClickListener(QRCodeClickListener(this, 2))
    }

    /**
     * Turns the pager to the Documents page.
     */
    fun navigateToDocuments() {
        (requireActivity() as MainActivity).viewPager.setCurrentItem(1, true)
    }

    override fun onScanResult(code: CodeData?) {
        // The flag is cleared even when the scan returned null, and a null result leaves the
        // current screen unchanged.
        pending = false
        if (code != null) {
            showQrCode(code)
        }
    }

    fun showQrCode(code: CodeData?) {
        val showCode = code != null
        // The chrome is made visible exactly when no code is shown.
        setChromeVisible(!showCode)

        binding.apply {
            if (showCode) {
                qrImage.setImageBitmap(code!!.generateBitmap())
                // The dark style shows the same code light-on-dark.
                qrImage.colorFilter = if (getMainModel().useWhiteQRCode) null else ColorMatrixColorFilter(INVERT)
                // Newlines become spaces so the content stays on one line of text; for example,
                // "a\nb" shows as "a b".
                codeText.text = code.content.replace("\n", " ")
                codeGroup.visibility = View.VISIBLE
                emptyState.visibility = View.GONE
            } else {
                codeGroup.visibility = View.GONE
                emptyState.visibility = View.VISIBLE
            }

            // This is called with null too, so the widgets are updated whether or not a code is
            // shown.
            CodeParser.updateWidgets(getRequiredContext(), code)
        }

        // The code is written only on change, as after a scan; on resume it equals the stored code
        // and nothing is written.
        if (getMainModel().selectedCode != code) {
            getMainModel().selectedCode = code
        }
    }

    companion object {
        private const val INITIAL_VALUE = 0

        /** Turns each colour into its opposite, keeping alpha. */
        private val INVERT = floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
        )
    }
}
