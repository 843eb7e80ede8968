/*
 * Keeps the application context and a weak reference to the last activity handed in. Tasks queued
 * in pendingOnActivity run whenever an activity is attached.
 */
package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.content.Context
import com.velvovik.mediation.ContextService
import java.lang.ref.WeakReference

/**
 * Gives the application context and the last activity that was handed in.
 */
class AppContextProvider : ContextService {

    @JvmField
    var context: Context? = null
    private var activityRef: WeakReference<Activity>? = null
    var hasActivity = false
        private set
    val pendingOnActivity = ArrayList<Runnable>()

    fun attach(context: Context) {
        this.context = context.applicationContext ?: context
        if (context is Activity) {
            activityRef = WeakReference(context)
            hasActivity = true
            // The queue is copied and cleared before running, so a task that queues again waits
            // for the next activity.
            val tasks = ArrayList(pendingOnActivity)
            pendingOnActivity.clear()
            tasks.forEach { it.run() }
        }
    }

    override fun getContext(): Context =
        context ?: throw IllegalStateException("Context is not set")

    /**
     * Throws before any attach, or when the stored context is not an Application.
     */
    fun getApplication(): Application = getContext() as Application

    override fun getActivity(): Activity? = activityRef?.get()?.takeIf { !it.isFinishing }
}
