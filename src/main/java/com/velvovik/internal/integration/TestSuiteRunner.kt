package com.velvovik.internal.integration

import android.content.Intent
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.services.CasServices
import utils.CasUtils

/**
 * Opens the test suite activity when the app has one; activityClass is null otherwise.
 */
internal class TestSuiteRunner(private val manager: ManagedInstance) : Runnable {

    /**
     * Looked up once, when the runner is built; null when the app lacks the class.
     */
    val activityClass: Class<*>? = CasUtils.findClass("com.velvovik.testsuite.TestSuiteActivity")

    override fun run() {
        // Nothing happens without a live, unfinished activity or without the test suite class.
        val activity = CasServices.contextService.getActivity() ?: return
        val type = activityClass ?: return
        activity.startActivity(Intent(activity, type).putExtra("casId", manager.adUnitId))
    }
}
