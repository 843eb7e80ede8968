package app.qrcode.ui

import app.qrcode.CodeData
import ru.syronix.qrvhod.ui.activities.CollectionActivity
import ru.syronix.qrvhod.ui.activities.GenerationActivity

/**
 * Handles clicks on the QR code collection screen: kind 0 handles a picked code,
 * any other kind opens code generation.
 */
class CollectionClickHandler(
    val activity: CollectionActivity,
    val kind: Int
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // For kind 0 the value must be a CodeData, otherwise this cast throws.
                val codeData = value as CodeData
                // With the showDetails extra, the code opens its details and this screen stays
                // open. Otherwise the code becomes the selected one and the screen closes.
                if (activity.intent.getBooleanExtra("showDetails", false)) {
                    codeData.openDetails(activity, activity.launcher)
                } else {
                    activity.createLoader().setSelectedCode(codeData)
                    activity.finish()
                }
            }
            else -> {
                GenerationActivity.start(activity)
            }
        }
    }
}
