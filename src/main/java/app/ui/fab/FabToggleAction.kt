package app.ui.fab

/**
 * Represents an action to toggle the visibility of buttons in a [FabMenu].
 *
 * @property index The index indicating whether to expand (0) or collapse (1) the buttons.
 * @property menu The [FabMenu] to which this action applies.
 */
class FabToggleAction(
    private val menu: FabMenu,
    private val index: Int,
) : () -> Unit {
    /**
     * Invokes the action based on the specified index.
     * Expands (0) or collapses (1) the buttons in the [FabMenu].
     */
    override fun invoke() {
        // Any index other than 0 collapses, not only 1; called when the rotation animation ends.
        when (index) {
            0 -> {
                menu.setButtonsVisible(true)
            }

            else -> {
                menu.setButtonsVisible(false)
            }
        }
    }
}
