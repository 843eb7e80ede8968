/*
 * Runs one of three delayed steps of a MediationAdapter's initialization, chosen by kind. Kind 0
 * applies the timeout only if the adapter is still initializing and not yet initialized. Kind 1
 * calls startInit again. Any other value returns an adapter in error to not ready so a later
 * initialize can retry.
 */
package com.velvovik.mediation

import android.util.Log
import com.velvovik.internal.services.CasServices

class InitRunnable(val kind: Int, val owner: MediationAdapter) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                try {
                    if (!owner.isInitialized && owner.state == MediationAdapter.STATE_INITIALIZING) {
                        owner.onInitializeTimeout()
                    }
                } catch (e: Throwable) { // Overridden implementations may throw
                    Log.e("CAS.AI", "Initialization [${owner.net}] timeout error: ${e.javaClass.name}", e)
                }
            }
            1 -> {
                owner.startInit()
            }
            else -> {
                // Only STATE_ERROR is reset, so a success or another state reached during the
                // delay is left untouched.
                if (owner.state == MediationAdapter.STATE_ERROR) {
                    owner.state = MediationAdapter.STATE_NOT_READY
                    owner.errorMessage = null
                    if (CasServices.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization [${owner.net}] Restored")
                    }
                }
            }
        }
    }
}
