package ru.syronix.qrvhod.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import codes.CodeParser

import entities.CodeData

import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

import databinding.QRCodeBinding

import wa.BaseFragment

import app.ui.fab.FabMenu

class QRCodeFragment : BaseFragment() {

    private lateinit var binding: QRCodeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_qr_code, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Redraws from the model each time the fragment comes back, since the code may have
        // changed while it was hidden.
        MainActivity.currentFragment = { this }
        showQrCode(model.qrCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = QRCodeBinding.bind(view)
        fabMenu = FabMenu(binding.content).apply {
            addItem(R.string.fab_last_code_save, R.drawable.fab_ic_photo_save) {
                // These actions assume a code is present; model.qrCode is null when none has been
                // shown.
                MemoryUtils.saveBitmapImage(model.qrCode!!.bitmap)
                Notify.toast(requiredContext, R.string.saved_to_qr_vhod)
            }

            addItem(R.string.fab_last_code_share, R.drawable.fab_ic_share) {
                MemoryUtils.shareBitmapImage(requiredContext, model.qrCode!!.bitmap)
            }

            addItem(R.string.fab_create_photo, R.drawable.fab_ic_add_a_photo) {
                it.navigateToDocuments()
            }
        }
    }

    fun showQrCode(code: CodeData?) {
        // A null code hides the code group and shows the empty-state chrome instead.
        val showCode = code != null
        setChromeVisible(!showCode)

        binding.apply {
            if (showCode) {
                qrImage.setImageBitmap(code!!.bitmap)
                // Line breaks are flattened so the text stays on one line.
                codeText.text = code.text.replace("\n", " ")
                codeGroup.visibility = View.VISIBLE
            } else {
                codeGroup.visibility = View.GONE
            }

            // Widgets are refreshed even for a null code, so they also show the empty state.
            CodeParser.updateWidgets(requiredContext, code)
        }

        // The model is written only on change, so re-showing the same code leaves it untouched.
        if (model.qrCode != code) {
            model.qrCode = code
        }
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
