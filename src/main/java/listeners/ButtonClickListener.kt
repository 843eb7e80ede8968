package listeners

import android.view.View

/**
 * Click listener whose body is selected by [kind]: 1 passes the clicked view to [target].
 */
class ButtonClickListener(private val kind: Int, private val target: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any kind but 1 makes the click do nothing.
        when (kind) {
            1 -> target(v)
        }
    }
}
