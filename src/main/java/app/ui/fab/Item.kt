package app.ui.fab

import android.view.View

/**
 * Represents an item in a Floating Action Button (FAB) menu.
 *
 * @property tooltip The resource ID for the tooltip text.
 * @property icon The resource ID for the icon of the item.
 * @property listener The click listener for the item.
 */
data class Item(
    val tooltip: Int,
    val icon: Int,
    val listener: View.OnClickListener,
)
