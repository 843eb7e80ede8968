package com.velvovik.sdk.base

import android.os.Looper
import com.velvovik.internal.impl.TimeoutJob
import com.velvovik.mediation.MediationUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Callable

/** The executor runs, delays and cancels work on the main thread; request timeouts fire through TimeoutJob. */
@RunWith(RobolectricTestRunner::class)
class DelayedExecutorTest {

    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun delaysCancelsAndTimesOut() {
        val runs = ArrayList<String>()
        DelayedExecutor.post(Runnable { runs.add("post") })
        // post never runs the task inline, even when called on the main thread.
        assertTrue(runs.isEmpty())
        looper.idle()
        assertEquals(listOf("post"), runs)

        // Short delays give no handle; from 50 ms on the task can be cancelled.
        assertNull(DelayedExecutor.schedule(10) { runs.add("short") })
        val kept = DelayedExecutor.schedule(100) { runs.add("kept") }
        val dropped = DelayedExecutor.schedule(100) { runs.add("dropped") }
        assertNotNull(kept)
        dropped!!.cancel()
        assertFalse(dropped.isActive())
        // At 50 ms only the 10 ms task is due; "kept" waits until 100 ms.
        looper.idleFor(Duration.ofMillis(50))
        assertEquals(listOf("post", "short"), runs)
        // 50 + 60 = 110 ms passes 100, so "kept" runs while the cancelled "dropped" never does.
        looper.idleFor(Duration.ofMillis(60))
        assertEquals(listOf("post", "short", "kept"), runs)

        // Background work runs on the CASHandler threads.
        val name = DelayedExecutor.executor.submit(Callable { Thread.currentThread().name }).get()
        assertTrue(name, name.startsWith("CASHandler-"))

        // A request timeout fires a fifth of the loading timeout after the start.
        var timeouts = 0
        val unit = object : MediationUnit() {
            override fun onRequestTimeout() {
                timeouts++
            }
        }
        val timeout = TimeoutJob()
        timeout.start(unit)
        assertTrue(timeout.isActive())
        // 1999 ms fire nothing and 2 more reach 2001, just past 2000 ms, which is a fifth of a 10
        // s loading timeout.
        looper.idleFor(Duration.ofMillis(1999))
        assertEquals(0, timeouts)
        looper.idleFor(Duration.ofMillis(2))
        assertEquals(1, timeouts)
        assertFalse(timeout.isActive())
    }
}
