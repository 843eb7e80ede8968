/*
 * Shows a chooser of code types for generating a new code. Each of ten layout buttons is paired
 * with one CodeType in a CodeTypeItem, and its click goes through a ClickWrapper that holds this
 * activity and that item. The companion start method opens the screen with an intent that carries
 * no extras.
 */
package ru.syronix.qrvhod.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.main.TitledActivity
import types.CodeType
import s2.ClickWrapper
import ui.binding.GenerationBinding
import app.qrcode.ui.CodeTypeItem

class GenerationActivity : TitledActivity() {

    companion object {
        /**
         * Opens the type chooser.
         */
        fun start(context: Context) {
            // No extras or flags are added, so the screen always opens in the same state.
            context.startActivity(Intent(context, GenerationActivity::class.java))
        }
    }

    private lateinit var binding: GenerationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GenerationBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        setupTitleBar(getString(2132017448))

        // The array order only sets the order in which listeners are attached; each button is tied
        // to its type by the CodeTypeItem, not by its position.
        val buttons = arrayOf(
            CodeTypeItem(binding.textButton, CodeType.TEXT),
            CodeTypeItem(binding.siteButton, CodeType.WEBSITE),
            CodeTypeItem(binding.phoneButton, CodeType.PHONE),
            CodeTypeItem(binding.emailButton, CodeType.EMAIL),
            CodeTypeItem(binding.smsButton, CodeType.SMS),
            CodeTypeItem(binding.locationButton, CodeType.LOCATION),
            CodeTypeItem(binding.wifiButton, CodeType.WIFI),
            CodeTypeItem(binding.contactButton, CodeType.CONTACT),
            CodeTypeItem(binding.eventButton, CodeType.EVENT),
            CodeTypeItem(binding.clipboardButton, CodeType.CLIPBOARD)
        )
        // Every button gets the same wrapper kind 4 and differs only by its CodeTypeItem.
        for (b in buttons) b.button.setOnClickListener(ClickWrapper(4, this, b))
    }

}
