package app.qrcode.ui

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.MenuItem

import androidx.activity.result.ActivityResultCallback

import com.google.android.material.navigation.m_2

import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

/**
 * Acts both as the navigation item handler and as a result callback; kind decides how a result is
 * read.
 */
class MainActivityListener(
    private val activity: MainActivity,
    private val kind: Int
) : m_2, ActivityResultCallback<Any> {

    override fun b(item: MenuItem): Boolean {
        when (item.itemId) {
            // The QR item maps to page 1 and the documents item to page 0; unknown items return
            // false.
            R.id.navigation_qr -> activity.tabs.setCurrentItem(1, true)
            R.id.navigation_documents -> activity.tabs.setCurrentItem(0, true)
            else -> return false
        }
        return true
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            SCAN_CONTENT -> {
                val scanResult = result as i4.u_2
                activity.saveScanResult(scanResult.a, true)
            }
            else -> {
                // A null Uri means no image was picked, and nothing is saved.
                val uri = (result as Uri?) ?: return
                var scanText = ""
                try {
                    val inputStream = activity.contentResolver.openInputStream(uri)
                    // An image that cannot be decoded still saves the empty text, so the activity
                    // always gets a result.
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                        ?: return activity.saveScanResult(scanText, false)

                    val width = bitmap.width
                    val height = bitmap.height
                    // getPixels fills a row-major array with stride width, e.g. 640x480 gives
                    // 307200 ints. The bitmap is recycled right after because only the array is
                    // used later.
                    val pixels = IntArray(width * height).also {
                        bitmap.getPixels(it, 0, width, 0, 0, width, height)
                        bitmap.recycle()
                    }
                    val scanner = c3.i_2()
                    val source = c3.k_2(width, height, pixels)
                    val binarizer = j3.f(source)
                    val binaryBitmap = com.velvovik.internal.consent.t_2(binarizer)
                    scanText = scanner.b(binaryBitmap).a
                } catch (ignored: Exception) {
                    // no op
                }
                activity.saveScanResult(scanText, false)
            }
        }
    }

    companion object {
        const val SCAN_CONTENT = 1
    }
}
