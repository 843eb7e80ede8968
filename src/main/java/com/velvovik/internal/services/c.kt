package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velvovik.sdk.base.DelayedExecutor

/**
 * Follows the app's activities for the ad SDK: a pause sets [c], and each resume hands the
 * activity to the context service and posts the task that [resumeTask] makes for this service
 * (the "Return to App" check, which clears [c] and keeps the resume time in [b_3]).
 */
class c(private val resumeTask: (c) -> Runnable) : Application.ActivityLifecycleCallbacks {

    /** Set when an activity is paused; the resume task acts once per pause. */
    @JvmField
    var c = false

    /** Time of the last resume that the task handled, in ms. */
    @JvmField
    var b_3 = 0L

    override fun onActivityPaused(activity: Activity) {
        c = true
    }

    override fun onActivityResumed(activity: Activity) {
        CasServices.contextService.attach(activity)
        DelayedExecutor.post(resumeTask(this))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
