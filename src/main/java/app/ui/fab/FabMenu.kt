package app.ui.fab

import android.animation.ObjectAnimator
import android.os.Build
import android.view.View
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import utils.CasUtils

import s2.ClickWrapper

import ui.binding.ContentBinding

import app.support.AnimatorEndListener

/**
 * Represents a Floating Action Button (FAB) menu in the application.
 * This menu includes buttons with customizable items such as tooltips, icons, and actions.
 *
 * @property binding The [ContentBinding] instance used to access UI elements.
 * @property toggleButton The [ImageButton] representing the toggle button of the menu.
 * @property expanded Flag indicating whether the menu is expanded or collapsed.
 * @property items The mutable list of [Item] instances representing menu items.
 */
class FabMenu(val binding: ContentBinding) {

    val toggleButton: ImageButton = binding.addToggle as ImageButton

    val items: MutableList<Item> = ArrayList()

    var expanded = false

    init {
        // The toggle's click behaviour is supplied by the shared listener built with selector 16.
        toggleButton.setOnClickListener(androidx.navigation.SwitchClickListener(this, 16))
    }

    /**
     * Rotates the toggle button, then shows (true) or hides (false) the buttons
     * if the requested state differs from the current one.
     *
     * @param expand Flag indicating whether to expand (true) or collapse (false) the buttons.
     */
    fun animateToggle(expand: Boolean) {
        // Requests matching the current state are ignored, so repeated calls do not restart the
        // animation.
        if (this.expanded != expand) {
            if (expand) {
                val animatorListener = FabToggleAction(this, 0)
                val rotationAnimator =
                    ObjectAnimator.ofFloat(this.toggleButton, View.ROTATION, *floatArrayOf(0.0f, 45.0f))
                rotationAnimator.duration = 75
                // Buttons change visibility only when the animation finishes, and expanded is
                // updated then as well.
                rotationAnimator.addListener(AnimatorEndListener(animatorListener))
                rotationAnimator.start()
            } else {
                val animatorListener = FabToggleAction(this, 1)
                val rotationAnimator =
                    ObjectAnimator.ofFloat(this.toggleButton, View.ROTATION, 45.0f, 0.0f)
                rotationAnimator.duration = 75
                rotationAnimator.addListener(AnimatorEndListener(animatorListener))
                rotationAnimator.start()
            }
        }
    }

    /**
     * Adds a new item to the FAB menu.
     *
     * @param tooltip The tooltip text for the item.
     * @param icon The resource ID for the icon of the item.
     * @param listener The click listener for the item.
     */
    fun addItem(tooltip: Int, icon: Int, listener: View.OnClickListener) {
        // At most three items are kept; further adds are dropped but the current layout is
        // rebound.
        if (this.items.size < 3) {
            this.items.add(Item(tooltip, icon, listener))
        }
        // Each add rebinds all slots for the new count, e.g. the second item moves the first from
        // top to left.
        val size = this.items.size
        when {
            size == 1 -> {
                bindButton(
                    0,
                    binding.topButton as FloatingActionButton,
                    false
                )
            }

            size == 2 -> {
                bindButton(
                    0,
                    binding.leftButton as FloatingActionButton,
                    false
                )
                bindButton(
                    1,
                    binding.rightButton as FloatingActionButton,
                    false
                )
            }

            // Reached only with an empty list, which cannot happen after an add.
            size != 3 -> return
            else -> {
                // With three items, the side buttons get a top margin and the middle one sits
                // without it.
                bindButton(
                    0,
                    binding.leftButton as FloatingActionButton,
                    true
                )
                bindButton(
                    1,
                    binding.topButton as FloatingActionButton,
                    false
                )
                bindButton(
                    2,
                    binding.rightButton as FloatingActionButton,
                    true
                )
            }
        }
    }

    /**
     * Binds the properties of a FloatingActionButton based on the specified item index and margin flag.
     *
     * @param index The index of the Item in the list.
     * @param button The FloatingActionButton to bind the properties to.
     * @param hasMargin Flag indicating whether the button should have a margin.
     */
    fun bindButton(index: Int, button: FloatingActionButton, hasMargin: Boolean) {
        val item = this.items[index]
        // Tooltip text on views needs API 26, so older devices get only the icon.
        if (Build.VERSION.SDK_INT >= 26) {
            button.setTooltipText(button.context.getString(item.tooltip))
        }
        button.setImageResource(item.icon)
        // The click wrapper with selector 5 receives both the item and this menu.
        button.setOnClickListener(ClickWrapper(5, item, this))
        val margin =
            if (hasMargin) button.resources.getDimensionPixelSize(2131165282) else 0
        val params =
            button.getLayoutParams() as ConstraintLayout.LayoutParams
        params.setMargins(
            params.leftMargin,
            margin,
            params.rightMargin,
            params.bottomMargin
        )
        // Reassigning the params is needed for the margin change to take effect.
        button.setLayoutParams(params)
    }

    /**
     * Sets the visibility of the buttons in the FAB menu.
     *
     * @param show Flag indicating whether to show or hide the buttons.
     */
    fun setButtonsVisible(show: Boolean) {
        // Hides or shows exactly the buttons used for the current item count; with none, only
        // expanded changes.
        val size = items.size
        when {
            size == 1 -> {
                CasUtils.setShown(
                    binding.topButton as FloatingActionButton,
                    show
                )
            }

            size == 2 -> {
                CasUtils.setShown(
                    binding.leftButton as FloatingActionButton,
                    show
                )
                CasUtils.setShown(
                    binding.rightButton as FloatingActionButton,
                    show
                )
            }

            size == 3 -> {
                CasUtils.setShown(
                    binding.leftButton as FloatingActionButton,
                    show
                )
                CasUtils.setShown(
                    binding.topButton as FloatingActionButton,
                    show
                )
                CasUtils.setShown(
                    binding.rightButton as FloatingActionButton,
                    show
                )
            }
        }
        // expanded tracks the requested state even when no button exists.
        expanded = show
    }
}
