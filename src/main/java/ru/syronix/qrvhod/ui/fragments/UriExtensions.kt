package ru.syronix.qrvhod.ui.fragments

import android.content.Context
import android.net.Uri

/**
 * True when the uri can still be opened for reading, e.g. a document whose grant was kept.
 */
fun Uri.viewExists(context: Context): Boolean = try {
    // The stream is opened only to test access and is closed at once by use; a null stream counts
    // as unreadable.
    context.contentResolver.openInputStream(this)?.use { true } ?: false
} catch (_: Exception) {
    false
}
