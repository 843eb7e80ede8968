package app.dispatch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** L11: the dispatchers' registries run each dispatched task once. */
@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {

    @Test
    fun registeredTaskRunsWhenDispatched() {
        for (registry in listOf(TaskDispatcher().registry, TaskDispatcherAlt().registry)) {
            val runs = ArrayList<String>()
            registry.register("a", Runnable { runs.add("first") })
            // A second task under the same key takes the first one's place.
            registry.register("a", Runnable { runs.add("a") })
            registry.register("b", Runnable { runs.add("b") })
            assertTrue(registry.dispatch("b"))
            assertTrue(registry.dispatch("a"))
            assertFalse(registry.dispatch("a"))
            assertFalse(registry.dispatch("missing"))
            assertEquals(listOf("b", "a"), runs)
            assertEquals(2, registry.dispatched.size)
            assertTrue(registry.tasks.isEmpty())
        }
    }
}
