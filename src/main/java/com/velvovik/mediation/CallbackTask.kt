/*
 * Wraps one of two deferred calls as a Runnable. Each constructor fixes kind to 0 or 1 and stores
 * its arguments in the shared owner, arg, code and extra fields, and run() casts them back by
 * kind.
 */
package com.velvovik.mediation

import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.da_2
import com.inmobi.media.s9_2
import utils.CasUtils

class CallbackTask : Runnable {

    private val kind: Int
    private val owner: Any
    private val code: Int
    private val arg: Any?
    private val extra: Int

    constructor(unit: AdUnit, message: String?, code: Int, extra: Int) {
        kind = 0
        owner = unit
        arg = message
        this.code = code
        this.extra = extra
    }

    constructor(config: AdConfig.OmidConfig, code: Int, target: s9_2, extra: Int) {
        kind = 1
        owner = config
        this.code = code
        arg = target
        this.extra = extra
    }

    override fun run() {
        when (kind) {
            // For kind 0, a null message is replaced by the text CasUtils.errorCodeMessage gives
            // for code, so onRequestFailed always receives a message.
            0 -> (owner as AdUnit).onRequestFailed((arg as String?)
                ?: CasUtils.errorCodeMessage(code), code, extra)
            else -> da_2.a(owner as AdConfig.OmidConfig, code, arg as s9_2, extra)
        }
    }
}
