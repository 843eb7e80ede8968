/*
 * Adapts a FabToggleAction into an Animator listener that runs the action whenever an animation
 * ends and does nothing on start, cancel or repeat.
 */
package app.support

import android.animation.Animator
import app.ui.fab.FabToggleAction

class AnimatorEndListener(action: FabToggleAction) : Animator.AnimatorListener {

    private val callback: () -> Unit = action

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        callback.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
