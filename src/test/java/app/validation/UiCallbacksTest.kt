/*
 * Tests two UI callbacks under Robolectric: an ActionWrapper used as a CancellationSignal's cancel
 * listener, and a NavItemSelector that drives a NavController. The first test records what runs in
 * the shared `ran` list. The Fade's listener adds "cancelled" to it, and the runnables add their
 * own names. The second test builds a two-destination graph on a navigator that accepts any
 * destination. Each test also passes a String where another type is expected, to show the value is
 * cast only when the callback runs.
 */
package app.validation

import android.os.Bundle
import androidx.core.os.CancellationSignal
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import org.robolectric.RuntimeEnvironment
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/** ActionWrapper cancels a fragment transition; NavItemSelector navigates on a menu item. */
@RunWith(RobolectricTestRunner::class)
class UiCallbacksTest {
    /**
     * Shared by the Fade's listener and the test runnables, so the order of entries is the order
     * of the steps; the first test clears it between cases.
     */
    private val ran = ArrayList<String>()
    private val fade = Fade().apply {
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionCancel(transition: Transition) { ran.add("cancelled") }
        })
    }

    @Test
    fun cancellingRunsTheCancelStepOrCancelsTheTransition() {
        val signal = CancellationSignal()
        signal.setOnCancelListener(ActionWrapper(null, fade, Runnable { ran.add("end") }, 0))
        // With no start step and a last argument of 0, cancelling yields "cancelled" and then
        // "end": the transition is cancelled first, then the end step runs.
        signal.cancel()
        assertEquals(listOf("cancelled", "end"), ran)

        ran.clear()
        // With a start step and a last argument of 1, only the start step runs: neither the
        // transition cancel nor the end step adds to the list.
        ActionWrapper(Runnable { ran.add("start") }, fade, Runnable { ran.add("end") }, 1).onCancel()
        assertEquals(listOf("start"), ran)
        // A String in the transition's place is not rejected at construction; the cast fails only
        // when onCancel runs.
        assertThrows(ClassCastException::class.java) { ActionWrapper(null, "fade", Runnable {}, 0).onCancel() }
    }

    /** Navigates between plain destinations. */
    private class PlainNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination("plain")
        /**
         * Returning the destination itself tells NavController the navigation happened, so it
         * becomes the current destination.
         */
        override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
        override fun popBackStack() = true
    }

    @Test
    fun selectingAnItemNavigatesToItsDestination() {
        val nav = NavController(RuntimeEnvironment.getApplication())
        val plain = PlainNavigator()
        // Registered under "plain", the same navigator name its destinations carry, so
        // NavController resolves them to it.
        nav.navigatorProvider.addNavigator("plain", plain)
        val graph = NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        // Ids 1 and 2 match the menu item ids used below; id 3 is left out on purpose.
        for (id in intArrayOf(1, 2)) graph.addDestination(plain.createDestination().apply { this.id = id })
        // Set before assigning the graph, because assigning it navigates to the start destination.
        graph.startDestination = 1
        nav.graph = graph

        val selector = NavItemSelector(0, nav, false)
        assertTrue(selector.onNavigationItemSelected(RoboMenuItem(2)))
        assertEquals(2, nav.currentDestination!!.id)
        // An item without a destination is not handled.
        assertFalse(selector.onNavigationItemSelected(RoboMenuItem(3)))
        // The unhandled item leaves the current destination at 2.
        assertEquals(2, nav.currentDestination!!.id)
        assertThrows(ClassCastException::class.java) { NavItemSelector(0, "nav", false).onNavigationItemSelected(RoboMenuItem(2)) }
    }
}
