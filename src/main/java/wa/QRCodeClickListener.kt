package wa

import android.content.Intent
import android.view.View

import codes.CodeParser

import ru.syronix.qrvhod.ui.activities.CollectionActivity
import ru.syronix.qrvhod.ui.fragments.QRCodeFragment

/*
 * An implementation of [View.OnClickListener] to handle click events for buttons
 * within a specific fragment.
 *
 * @param fragment The QRCodeFragment associated with this click listener.
 * @param index    The index used to determine the specific button clicked (1 opens the collection,
 *                 0 and other values mark the fragment as pending and request permissions).
 */
class QRCodeClickListener(
    private val fragment: QRCodeFragment,
    private val index: Int,
) : View.OnClickListener {
    /**
     * Handles click events for buttons within the specified fragment.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View) {
        // Indexes 0 and the fallback differ only in the first flag passed to requestPermissions;
        // both mark the fragment pending first.
        when (index) {
            0 -> {
                // pending is set before asking for permissions so the fragment can act once the
                // permission result arrives.
                fragment.pending = true
                CodeParser.requestPermissions(true, false)
            }

            1 -> {
                val context2 = fragment.getRequiredContext()
                val intent = Intent(context2, CollectionActivity::class.java)
                // The collection screen is opened with details hidden.
                intent.putExtra("showDetails", false)
                context2.startActivity(intent)
            }

            else -> {
                fragment.pending = true
                CodeParser.requestPermissions(false, false)
            }
        }
    }
}
