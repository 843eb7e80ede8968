package com.velvovik.mediation

/**
 * Told when a network adapter has finished its initialization, whatever the result.
 */
interface InitListener {
    /**
     * Gets the adapter itself, so one listener can follow several adapters.
     */
    fun onMediationInitialized(adapter: MediationAdapter)
}
