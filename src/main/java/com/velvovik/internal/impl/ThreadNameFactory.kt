/*
 * Delegates thread creation to the default factory and renames each thread from a shared counter:
 * CASHandler-1, CASHandler-2, and so on.
 */
package com.velvovik.internal.impl

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class ThreadNameFactory : ThreadFactory {

    val factory = Executors.defaultThreadFactory()
    val counter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val thread = factory.newThread(r)
        thread.name = "CASHandler-" + counter.incrementAndGet()
        return thread
    }
}
