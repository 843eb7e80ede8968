package ru.syronix.qrvhod.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.main.TitledActivity
import ui.binding.SettingsBinding
import app.qrcode.ui.SettingsClickListener
import codes.CodeParser
import ru.syronix.qrvhod.R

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
    }

}
