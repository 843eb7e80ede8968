/*
 * Handles the settings screen's two support buttons: OPEN_HELP opens a help page in the device
 * language, and any other action opens an email app with a prefilled feedback report. Both
 * launches are guarded by resolveActivity, so nothing happens when no app can handle the intent.
 */
package app.qrcode.ui

import android.content.Intent
import android.net.Uri
import android.view.View

import app.support.LocaleProvider
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.SettingsActivity

class SettingsClickListener(
    private val activity: SettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            OPEN_HELP -> {
                // The hl parameter takes the default locale's string form, so the page follows the
                // device language.
                val url = "https://support.google.com/android/answer/9450271?hl=${LocaleProvider.defaultLocale}"
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).also {
                    if (it.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(it)
                    }
                }
            }
            else -> {
                activity.run {
                    // The report body lists the app version, OS version, device name and locales
                    // on separate lines, followed by the feedback context text.
                    val text = getString(R.string.format_report, "1.2.1") + "\n" +
                        "Android SDK: " + LocaleProvider.osVersion + '\n' +
                        getString(R.string.default_devices, LocaleProvider.deviceName) + '\n' +
                        getString(R.string.used_locales, LocaleProvider.defaultLocale.toString()) + '\n' +
                        getString(R.string.feed_back_context) + '\n'
                    val targets = arrayOf("support@app.example")

                    // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The
                    // recipients, subject and body travel as extras, and the subject is the
                    // package name.
                    Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:")
                        putExtra(Intent.EXTRA_EMAIL, targets)
                        putExtra(Intent.EXTRA_SUBJECT, packageName)
                        putExtra(Intent.EXTRA_TEXT, text)
                    }.let {
                        if (it.resolveActivity(packageManager) != null) {
                            startActivity(it)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val OPEN_HELP = 0
    }
}
