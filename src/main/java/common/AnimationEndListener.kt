package common

import android.view.View
import android.view.animation.Animation

/**
 * Sets [view]'s visibility when its animation ends: kind 1 shows it, kind 2 hides it (GONE); any
 * other kind leaves the visibility as it is.
 */
class AnimationEndListener(private val kind: Int, private val view: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            1 -> view.visibility = View.VISIBLE
            // GONE rather than INVISIBLE, so the hidden view also gives up its space in the
            // layout.
            2 -> view.visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
