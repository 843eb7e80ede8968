package app.qrcode.ui

import java.util.Arrays

import ru.syronix.qrvhod.ui.activities.MainActivity

/**
 * SCAN_CODE opens the camera scanner; any other mode opens the image picker.
 */
class MainActivityRunnable(
    private val activity: MainActivity,
    private val mode: Int
) : () -> Unit {

    override fun invoke() = perform()

    private fun perform() = when (mode) {
        SCAN_CODE -> {
            val options = i4.v_2()
            val hints = options.a
            // The scan is limited to QR codes, with no prompt text, no beep, no barcode image kept
            // and a locked orientation.
            hints["PROMPT_MESSAGE"] = ""
            hints["BARCODE_IMAGE_ENABLED"] = false
            options.b = Arrays.asList("QR_CODE")
            hints["SCAN_ORIENTATION_LOCKED"] = true
            hints["BEEP_ENABLED"] = false
            activity.scanLauncher.launch(options)
        }
        else -> activity.pickImageLauncher.launch("image/*")
    }

    companion object {
        const val SCAN_CODE = 0
    }
}
