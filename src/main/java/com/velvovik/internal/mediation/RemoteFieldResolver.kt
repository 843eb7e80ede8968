package com.velvovik.internal.mediation

import ads.ui.AdSize
import com.velvovik.mediation.MediationInfo
import org.json.JSONObject

/**
 * One network entry of the remote configuration: the network name, its label, its settings and
 * how many of its requests may run at once.
 */
class RemoteFieldResolver(network: String?, label: String?, kind: Int) : MediationInfo {
    /**
     * Null becomes an empty string, so identifier and sourceName need no null checks.
     */
    override val network: String = network ?: ""
    val label: String = label ?: ""

    /**
     * The entry's kind as its maker gives it (12 for the fallback entries, 15 for the adapters'
     * remote-field look-up); entries read from the configuration have 0.
     */
    val kind = kind
    var config = JSONObject()
    var concurrency = 0

    /**
     * Settings received but not yet applied to the requests.
     */
    var pendingConfig: JSONObject? = null

    /**
     * Reads an entry of the configuration's networks list: "net", "label", "settings" and
     * "concurrency".
     */
    constructor(json: JSONObject) : this(json.optString("net"), json.optString("label"), 0) {
        // A missing or non-object "settings" gives an empty object, so config is never null.
        config = json.optJSONObject("settings") ?: JSONObject()
        // Absent means 0.
        concurrency = json.optInt("concurrency", 0)
    }

    /**
     * Network "alpha" with label "b" gives "alpha:b"; with an empty label, just "alpha".
     */
    override fun identifier(): String = if (label.isEmpty()) network else "$network:$label"

    override fun sourceName(): String = label.ifEmpty { network }

    override fun settings(): JSONObject = config

    fun adapterName(): String = network

    /**
     * The remote field text for [field]: the floor, the size and the pricing flags as JSON.
     */
    fun resolve(
        field: String,
        priceFloor: Int,
        size: AdSize?,
        isAmazonPricing: Boolean,
        isBannerAutoSize: Boolean
    ): String {
        // resolve("f", 100, null, false, true) gives an object with field "f", floor 100, amazon
        // false, autoSize true.
        val json = JSONObject()
            .put("field", field)
            .put("floor", priceFloor)
            .put("amazon", isAmazonPricing)
            .put("autoSize", isBannerAutoSize)
        // Without a size the width and height keys are left out, not written as zero.
        if (size != null) {
            json.put("width", size.width).put("height", size.height)
        }
        return json.toString()
    }
}
