/*
 * Exposes the default locale, read again on every access, plus device and OS description strings
 * that are fixed once when the object initializes.
 */
package app.support

import android.os.Build
import java.util.Locale

object LocaleProvider {

    val defaultLocale: Locale get() = Locale.getDefault()

    val deviceName = "${Build.MANUFACTURER} ${Build.DEVICE} (${Build.MODEL})".uppercase(Locale.ROOT)
    val osVersion = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
}
