package layout

import android.view.ViewGroup

/** Layout params of a grid child: how many columns and rows it spans. */
class DivLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    /**
     * Both spans start at 1, so a child fills a single cell.
     */
    @JvmField
    var columnSpan = 1

    @JvmField
    var rowSpan = 1
}
