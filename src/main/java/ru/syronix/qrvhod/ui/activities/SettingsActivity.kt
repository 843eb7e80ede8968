package ru.syronix.qrvhod.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.main.TitledActivity
import ui.binding.SettingsBinding
import app.qrcode.ui.SettingsClickListener
import codes.CodeParser
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.fragments.QRCodeFragment

class SettingsActivity : TitledActivity() {
    lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setContentView runs before binding is stored, so nothing may read binding before this
        // point.
        SettingsBinding.inflate(layoutInflater).run {
            setContentView(this.root)
            binding = this
        }

        setupTitleBar(
            getString(R.string.app_settings)
        )
        binding.run {
            // Listener index 0 handles the primary button and index 1 the secondary one.
            primaryButton.setOnClickListener(SettingsClickListener(this@SettingsActivity, 0))
            secondaryButton.setOnClickListener(SettingsClickListener(this@SettingsActivity, 1))
        }
    }

    companion object {
        /**
         * A single parser lives in the companion object and is shared by all instances of this
         * activity.
         */
        val parser = CodeParser(26, 0)

        /**
         * Opens the settings screen.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }

        /**
         * Stores the QR code style; with [updateUI] the QR page, when it is the current page,
         * redraws its code in that style at once (otherwise it does when it shows again).
         */
        fun update(useWhiteQRCode: Boolean, updateUI: Boolean) {
            val page = MainActivity.currentFragment ?: return
            page.getMainModel().useWhiteQRCode = useWhiteQRCode
            if (updateUI && page is QRCodeFragment) {
                page.showQrCode(page.getMainModel().selectedCode)
            }
        }
    }

}
