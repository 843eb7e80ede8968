package listeners

import androidx.viewpager2.widget.ViewPager2
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

/**
 * Follows the pager: remembers the page, checks its bottom-bar item, sets the page's logo and shows
 * the delete button when the page holds a code (page 0) or a document (page 1).
 */
class MainPageChangeCallback(private val activity: MainActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.selectedTab = position
        // Reads the stored choices on each page change, so the delete button follows the current
        // state.
        val prefs = activity.createLoader()
        // Every page other than 0 is handled as the documents page.
        if (position == 0) {
            MainActivity.selectNavItem(activity, R.id.navigation_qr, R.drawable.ic_logo_qr, prefs.selectedCode != null)
        } else {
            MainActivity.selectNavItem(activity, R.id.navigation_documents, R.drawable.ic_logo_documents, prefs.selectedDocumentUri != null)
        }
    }
}
