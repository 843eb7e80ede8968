/*
 * Stands in as an ad that is already loaded and belongs to the waterfall. Showing it builds one
 * line per registered network from its adapter's state. It then posts the screen, a title with the
 * manager's cas id and those lines to the delayed executor.
 */
package com.velvovik.internal.integration

import android.app.Activity
import com.velvovik.adapters.mintegral.MintegralDispatchTask
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.mediation.WaterfallManager
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.sdk.base.DelayedExecutor

/**
 * Shown in place of an ad when none is loaded while networks are present: the integration page,
 * listing each network and its state.
 */
internal class IntegrationAgent(
    val integration: IntegrationContext,
    waterfall: WaterfallManager,
    info: RemoteFieldResolver
) : AdUnit("Integration") {

    init {
        networkInfo = info
        adType = waterfall.adType
        priceAccuracy = 2
        statusCode = STATUS_LOADED
        manager = waterfall
    }

    override fun showAd(activity: Activity) {
        // A null adapter shows as off and an initialized one as ready; any other shows its state
        // number.
        val lines = CasServices.networkRegistry.adapters.map { (name, adapter) ->
            "$name: " + if (adapter == null) "off" else if (adapter.isInitialized) "ready" else "state ${adapter.state}"
        }
        val info = IntegrationInfo("CAS.AI Integration: ${integration.manager.adUnitId}", lines)
        DelayedExecutor.post(MintegralDispatchTask(3, IntegrationScreen(activity, this), info))
    }
}
