package com.velvovik.internal.consent

import com.velvovik.adapters.mintegral.MintegralAdapter
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo

/**
 * The adapters of the process by network name (a null value is a network switched off) and the
 * networks whose start is locked by another one.
 */
class NetworkRegistry {
    @JvmField
    val adapters = HashMap<String, MediationAdapter?>()

    @JvmField
    var lockedNetworks: ArrayList<String>? = null

    init {
        // The network adapters the app carries.
        adapters[MintegralAdapter.NETWORK] = MintegralAdapter()
    }

    /**
     * Null both for an unknown name and for a switched-off network.
     */
    fun findAdapter(name: String): MediationAdapter? = adapters[name]

    /** Applies the network's settings to its adapter, if the network has one. */
    fun prepareNetwork(info: MediationInfo) {
        findAdapter(info.network)?.prepareSettings(info)
    }

    companion object {
        /**
         * Gives the adapter the app id and the settings of its remote network entry.
         */
        @JvmStatic
        fun applyNetwork(network: RemoteFieldResolver, config: RemoteConfig, adapter: MediationAdapter) {
            // A missing or empty appId keeps the adapter's current appID.
            network.settings().optString("appId").takeIf { it.isNotEmpty() }?.let { adapter.appID = it }
            try {
                // A throwing adapter is only logged, so applying the other networks goes on.
                adapter.prepareSettings(network)
            } catch (e: Throwable) {
                adapter.log("Prepare settings failed: $e")
            }
        }
    }
}
