package app.dispatch

import com.velvovik.internal.services.SwitchConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each dispatcher builds its registry around a callback bound to itself with its variant. */
@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {

    @Test
    fun registryIsBoundToItsDispatcher() {
        val dispatcher = TaskDispatcher()
        val alt = TaskDispatcherAlt()
        // Each owner is paired with its own registry and the variant its callback must carry: 2 or
        // 3.
        for ((owner, registry, variant) in listOf(Triple(dispatcher, dispatcher.registry, 2), Triple(alt, alt.registry, 3))) {
            // The cast fails the test if the registry's callback is not a SwitchConsumer.
            val callback = registry.callback as SwitchConsumer
            assertSame(owner, callback.target)
            assertEquals(variant, callback.kind)
        }
        // Pending is a queue of its own, not the registry's.
        assertNotSame(dispatcher.pending, dispatcher.registry.dispatched)
    }
}
