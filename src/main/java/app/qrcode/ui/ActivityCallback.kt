/*
 * Runs a deferred action against a details screen when invoked: mode SAVE_IMAGE saves the image,
 * and any other mode resets the loader's countOpenDetails to zero.
 */
package app.qrcode.ui

import ru.syronix.qrvhod.ui.activities.DetailsActivity

class ActivityCallback(
    private val activity: DetailsActivity,
    private val mode: Int
) : () -> Unit {

    override fun invoke() = perform()

    private fun perform() {
        when (mode) {
            SAVE_IMAGE -> activity.saveImage()
            else -> activity.createLoader().countOpenDetails = 0
        }
    }

    companion object {
        const val SAVE_IMAGE = 0
    }
}
