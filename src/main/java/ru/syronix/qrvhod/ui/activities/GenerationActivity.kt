package ru.syronix.qrvhod.ui.activities

import android.os.Bundle
import app.main.TitledActivity
import types.CodeType
import actions.ClickWrapper
import databinding.GenerationBinding
import listeners.ButtonAction

class GenerationActivity : TitledActivity() {

    companion object {}

    private lateinit var binding: GenerationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GenerationBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        setupTitleBar(getString(2132017448))

        // Each button is paired with the code type it creates; order here only sets the order of
        // listener registration.
        val buttons = arrayOf(
            ButtonAction(binding.textButton, CodeType.TEXT),
            ButtonAction(binding.siteButton, CodeType.WEBSITE),
            ButtonAction(binding.phoneButton, CodeType.PHONE),
            ButtonAction(binding.emailButton, CodeType.EMAIL),
            ButtonAction(binding.smsButton, CodeType.SMS),
            ButtonAction(binding.locationButton, CodeType.LOCATION),
            ButtonAction(binding.wifiButton, CodeType.WIFI),
            ButtonAction(binding.contactButton, CodeType.CONTACT),
            ButtonAction(binding.eventButton, CodeType.EVENT),
            ButtonAction(binding.clipboardButton, CodeType.CLIPBOARD)
        )
        // Every button gets the same wrapper kind 4 and differs only by its ButtonAction.
        for (b in buttons) b.button.setOnClickListener(ClickWrapper(4, this, b))
    }

}
