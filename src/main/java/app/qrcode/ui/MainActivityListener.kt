/*
 * Serves the main screen in two roles: bottom navigation selections switch the pager page, and
 * activity results deliver scanned text. The kind given at construction decides how a result is
 * read. SCAN_CONTENT treats it as a camera scan, and any other kind treats it as a picked image
 * URI that is decoded here. Either way the text ends up in saveScanResult, with true for camera
 * scans and false for picked images.
 */
package app.qrcode.ui

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.MenuItem

import androidx.activity.result.ActivityResultCallback

import com.google.android.material.navigation.NavigationBarView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.ScanIntentResult

import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

class MainActivityListener(
    private val activity: MainActivity,
    private val kind: Int
) : NavigationBarView.OnItemSelectedListener, ActivityResultCallback<Any> {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The QR item maps to page 0 and the documents item to page 1, as in MainPagerAdapter;
            // unknown items return false.
            R.id.navigation_qr -> activity.viewPager.setCurrentItem(0, true)
            R.id.navigation_documents -> activity.viewPager.setCurrentItem(1, true)
            else -> return false
        }
        // Returning true marks the tapped item as selected in the navigation bar.
        return true
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            SCAN_CONTENT -> {
                val scanResult = result as ScanIntentResult
                activity.saveScanResult(scanResult.contents, true)
            }
            else -> {
                // A null URI, as when the picker is dismissed, returns without saving anything.
                val uri = (result as Uri?) ?: return
                var scanText = ""
                try {
                    val inputStream = activity.contentResolver.openInputStream(uri)
                    // If the stream cannot be decoded to a bitmap, the empty text is saved at
                    // once.
                    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                        ?: return activity.saveScanResult(scanText, false)

                    val width = bitmap.width
                    val height = bitmap.height
                    // Pixels are copied row by row with a stride equal to the width, so a
                    // 1080x1920 image needs 2,073,600 ints. The bitmap is recycled once copied
                    // because only the array is read afterwards.
                    val pixels = IntArray(width * height).also {
                        bitmap.getPixels(it, 0, width, 0, 0, width, height)
                        bitmap.recycle()
                    }
                    val scanner = MultiFormatReader()
                    val source = RGBLuminanceSource(width, height, pixels)
                    val binarizer = HybridBinarizer(source)
                    val binaryBitmap = BinaryBitmap(binarizer)
                    // decode throws when no barcode is found. The catch below then leaves scanText
                    // empty, so failed reads are still saved, as an empty string, rather than
                    // skipped.
                    scanText = scanner.decode(binaryBitmap).text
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
