package wa

import android.content.Context

import androidx.fragment.app.Fragment

import app.qrcode.CodeData

import prefs.AppPreferences

import ru.syronix.qrvhod.ui.activities.MainActivity

import app.ui.fab.FabMenu

/**
 * Base fragment class that provides common functionality for fragments in the application.
 */
open class BaseFragment : Fragment() {
    /**
     * Fab menu instance associated with the fragment.
     */
    var fabMenu: FabMenu? = null

    /**
     * Retrieves the main model associated with the containing activity.
     *
     * @return The main model.
     */
    fun getMainModel(): AppPreferences {
        // Throws if the fragment is detached or hosted by any activity other than MainActivity.
        return (requireActivity() as MainActivity).createLoader()
    }

    /**
     * Retrieves the required [Context] for the fragment.
     */
    fun getRequiredContext(): Context {
        return this.requireContext()
    }

    /**
     * Called when the fragment is paused.
     */
    final override fun onPause() {
        super.onPause()
        // Collapses the menu on pause so it is not left expanded when the fragment returns.
        fabMenu?.animateToggle(false)
    }

    /**
     * Sets the visibility of the chrome elements associated with the containing activity.
     *
     * @param visible `true` to make the chrome elements visible, `false` to hide them.
     */
    fun setChromeVisible(visible: Boolean) {
        val menu = fabMenu
        if (menu != null) {
            // Child buttons are always hidden here, whichever visibility is requested; the toggle
            // shows with the delete button, when the chrome (the empty state) is hidden.
            menu.setButtonsVisible(false)
            val toggleButton = menu.toggleButton
            val visibilityValue = when {
                // 0x8 is View.GONE and 0x0 is View.VISIBLE.
                visible -> 0x8
                else -> 0x0
            }
            toggleButton.visibility = visibilityValue
        }
        (requireActivity() as MainActivity).animateDeleteButton(!visible)
    }

    /**
     * Called with a scanned code (null when none was read); scans start from the QR page, which
     * shows it.
     */
    open fun onScanResult(code: CodeData?) {}
}
