package com.velvovik.internal.mediation

import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationUnit

/**
 * A waterfall place whose ad is not created yet: the network entry and its floor.
 */
internal class PendingUnit(info: MediationInfo, floor: Double) : MediationUnit() {
    /**
     * Keeps a removed agent's network and floor, so a later request can create a new ad in this
     * place.
     */
    init {
        networkInfo = info
        cpm = floor
    }
}
