package com.velvovik.internal.impl

import ads.ui.ConsentFlowRequest
import com.velvovik.internal.services.AppContextProvider
import common.InitCallback

/**
 * What the app gives a new manager: cas id, enabled types mask, test mode, init callback, consent
 * request, metadata and adapter settings.
 */
class InitParams {
    @JvmField
    var services: AppContextProvider? = null

    @JvmField
    var listener: InitCallback? = null

    @JvmField
    var casId: String = ""

    @JvmField
    var testMode = false

    @JvmField
    var enabledTypes = 0

    @JvmField
    var consentFlow: ConsentFlowRequest? = null

    /**
     * Never replaced; callers add entries to this map instead of assigning one.
     */
    @JvmField
    val metadata = HashMap<String, String>()

    @JvmField
    var adapterSettings: Map<String, String>? = null
}
