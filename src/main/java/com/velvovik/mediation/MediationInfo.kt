package com.velvovik.mediation

import org.json.JSONObject

/**
 * What the configuration says about one network entry: its name, its labels and its settings.
 */
interface MediationInfo {
    /**
     * MediationUnit.network reads this unless a subclass overrides it.
     */
    val network: String

    fun identifier(): String

    fun sourceName(): String

    fun settings(): JSONObject
}
