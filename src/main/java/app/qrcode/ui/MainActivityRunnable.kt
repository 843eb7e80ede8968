/*
 * Starts one of the main screen's capture flows when invoked. SCAN_CODE opens the camera scanner
 * limited to QR codes, with the beep off, orientation locked, an empty prompt and no barcode
 * image. Any other mode opens the image picker filtered to image MIME types.
 */
package app.qrcode.ui

import java.util.Arrays

import com.journeyapps.barcodescanner.ScanOptions

import ru.syronix.qrvhod.ui.activities.MainActivity

class MainActivityRunnable(
    private val activity: MainActivity,
    private val mode: Int
) : () -> Unit {

    override fun invoke() = perform()

    private fun perform() = when (mode) {
        SCAN_CODE -> {
            val options = ScanOptions()
            options.addExtra("PROMPT_MESSAGE", "")
            options.addExtra("BARCODE_IMAGE_ENABLED", false)
            options.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"))
            options.addExtra("SCAN_ORIENTATION_LOCKED", true)
            options.addExtra("BEEP_ENABLED", false)
            activity.scanLauncher.launch(options)
        }
        else -> activity.pickImageLauncher.launch("image/*")
    }

    companion object {
        const val SCAN_CODE = 0
    }
}
