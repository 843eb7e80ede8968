package s2

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.qrcode.ui.CodeTypeItem
import app.ui.fab.DatePickerFragment
import app.ui.fab.FabMenu
import app.ui.fab.Item
import ru.syronix.qrvhod.ui.activities.CodeEditActivity

/**
 * Click listener whose body is selected by [kind]: 4 opens the code form of a generation button's
 * type, 5 collapses the FAB menu and runs the item's listener, 6 shows a date picker.
 */
class ClickWrapper(private val kind: Int, private val first: Any, private val second: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        // kind decides how first and second are cast; a pair that does not match its kind throws
        // ClassCastException on click.
        when (kind) {
            4 -> {
                val activity = first as FragmentActivity
                val item = second as CodeTypeItem
                // The code type goes by its name under the extra key codeType.
                activity.startActivity(
                    Intent(activity, CodeEditActivity::class.java).putExtra("codeType", item.type.name)
                )
            }
            // The menu starts collapsing before the item's own listener runs.
            5 -> {
                (second as FabMenu).animateToggle(false)
                (first as Item).listener.onClick(v)
            }
            else -> (first as DatePickerFragment).show((second as FragmentActivity).supportFragmentManager, null)
        }
    }
}
