package com.velvovik.mediation

/**
 * One network entry of a waterfall or of bidding: the network it comes from, its price and the
 * result of its last request.
 *
 * Status codes: 0 idle, 1 loaded, 2 loading, 30 to 39 a failed request (30 no fill, 31 no
 * network, 32 timeout, 33 configuration), 71 banned.
 */
abstract class MediationUnit {
    /**
     * Must be set before network is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var networkInfo: MediationInfo
    open var cpm = 0.0
    /**
     * Set by the holding manager; while null, load and fail results reach no one.
     */
    internal var manager: UnitManager? = null
    var statusCode = 0
    var error: String? = null

    open val network: String
        get() = networkInfo.network

    /**
     * Called by the request timeout job when a request starts.
     */
    open fun beginRequest() {}

    /**
     * Called when a request has run longer than the loading timeout allows.
     */
    open fun onRequestTimeout() {}

    companion object {
        const val STATUS_LOADED = 1
        const val STATUS_LOADING = 2
        const val STATUS_FAILED = 30

        /**
         * The failed status of an error code.
         */
        fun failedStatus(code: Int): Int = when (code) {
            // Example: code 2 gives 31, 5 gives 32, 4 gives 33; any other code, 0 included, gives
            // 30.
            2 -> 31
            5 -> 32
            4 -> 33
            else -> STATUS_FAILED
        }
    }
}

/**
 * The waterfall or the bidding manager that holds a unit and hears of its results.
 */
internal interface UnitManager {
    fun removeAgent(unit: MediationUnit)

    fun onUnitLoaded(unit: MediationUnit)

    fun onUnitFailed(unit: MediationUnit)
}
