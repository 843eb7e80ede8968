/*
 * Represents a network adapter that cannot be used: it starts in state 52 with the given error
 * message, answers "Invalid" to version and verify queries, ignores settings and throws if
 * main-thread initialization is attempted.
 */
package com.velvovik.internal.impl

import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo

internal class InvalidNetworkAdapter(net: String, errorMessage: String?) : MediationAdapter(net) {
    init {
        state = 52
        this.errorMessage = errorMessage
    }

    override val adapterVersion get() = "Invalid"

    override fun getVerifyError(): String {
        return "Invalid"
    }

    override val versionAndVerify get() = "Invalid"

    override val requiredVersion get() = ""

    override fun prepareSettings(info: MediationInfo) {}

    override fun initMain() {
        throw IllegalStateException("Invalid")
    }
}
