package androidx.navigation

import android.view.View
import app.ui.fab.FabMenu
import ru.syronix.qrvhod.ui.activities.CodeEditActivity

/**
 * Click listener whose body is selected by [kind]: 15 sends the code edit form, 16 toggles the FAB
 * menu.
 */
class SwitchClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any kind other than 15 is handled as the FAB menu, so target must then be a FabMenu.
        when (kind) {
            // This does nothing while the activity has no code handler.
            15 -> (target as CodeEditActivity).codeHandler?.send()
            else -> (target as FabMenu).let { it.animateToggle(!it.expanded) }
        }
    }
}
