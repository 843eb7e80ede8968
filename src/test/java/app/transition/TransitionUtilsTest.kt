/*
 * Runs under Robolectric to check that TransitionUtils.addTransitions appends each transition in a
 * list to a TransitionSet in list order, and that an empty list leaves the set as it was.
 */
package app.transition

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Transitions join a set in list order. */
@RunWith(RobolectricTestRunner::class)
class TransitionUtilsTest {

    @Test
    fun transitionsAreAddedInListOrder() {
        val set = TransitionSet()
        val fade = Fade()
        val bounds = ChangeBounds()
        TransitionUtils.addTransitions(set, arrayListOf(fade, bounds))
        assertEquals(2, set.transitionCount)
        assertSame(fade, set.getTransitionAt(0))
        assertSame(bounds, set.getTransitionAt(1))

        // The empty list adds nothing, and the two earlier transitions stay in place.
        TransitionUtils.addTransitions(set, ArrayList())
        assertEquals(2, set.transitionCount)
    }
}
