package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velvovik.sdk.base.DelayedExecutor

/**
 * Follows the app's activities for the ad SDK: a pause sets [paused], and each resume hands the
 * activity to the context service and posts the task that [resumeTask] makes for this service
 * (the "Return to App" check, which clears [paused] and keeps the resume time in
 * [lastResumeTime]).
 */
class ActivityTracker(private val resumeTask: (ActivityTracker) -> Runnable) : Application.ActivityLifecycleCallbacks {

    /** Set when an activity is paused; the resume task acts once per pause. */
    @JvmField
    var paused = false

    /** Time of the last resume that the task handled, in ms. */
    @JvmField
    var lastResumeTime = 0L

    /**
     * Only sets the flag; what a return means is decided by the resume task.
     */
    override fun onActivityPaused(activity: Activity) {
        paused = true
    }

    override fun onActivityResumed(activity: Activity) {
        // Attached first, so the posted task and runnables waiting for an activity see this one.
        CasServices.contextService.attach(activity)
        // A new task is made and posted on every resume, including the first one after launch.
        DelayedExecutor.post(resumeTask(this))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
