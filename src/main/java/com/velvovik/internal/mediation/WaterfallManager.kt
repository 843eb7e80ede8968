package com.velvovik.internal.mediation

import ads.AdType
import ads.ui.AdSize
import com.velvovik.internal.impl.TimeoutJob
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.UnitManager

/**
 * Tries the waterfall's units one after another, from the highest floor down, until one loads;
 * then, or when none is left, the owner picks the results.
 *
 * [position] is the unit being requested; it equals the size of [units] when the waterfall is not
 * running. Units are requested one at a time; [concurrency] is kept as the configuration gives it.
 */
internal class WaterfallManager(
    val adType: AdType,
    var units: Array<MediationUnit>,
    val concurrency: Int,
    var owner: MediationRequestManager
) : UnitManager {
    /**
     * Equal to units.size: the waterfall starts idle.
     */
    var position = units.size
    var timeoutTask = TimeoutJob()

    val name: String
        get() = owner.name

    /**
     * The first loaded ad, which has the highest floor.
     */
    val currentAgent: AdUnit?
        get() = units.firstOrNull { it is AdUnit && it.isAdCached() } as AdUnit?

    fun request(owner: MediationRequestManager) {
        // The owner is replaced even while running, so the result goes to the latest requester.
        this.owner = owner
        // A running waterfall goes on; a new request starts from the top.
        if (position < units.size) return
        position = 0
        next()
    }

    private fun next() {
        while (position < units.size) {
            val unit = units[position]
            // A loaded unit outranks every unit below it, so the walk stops here.
            if (unit is AdUnit && unit.isAdCached()) {
                position = units.size
                break
            }
            // Units under the floor set by the bids, and banned ones, are skipped.
            if (unit.statusCode != 71 && unit.cpm >= owner.requestFloor && start(position)) return
            position++
        }
        // Reached when every remaining unit was skipped or failed, or one was already loaded.
        owner.processResponses()
    }

    /**
     * Starts the unit at [index]; false when it could not be started.
     */
    private fun start(index: Int): Boolean {
        val unit = units[index]
        val info = unit.networkInfo
        val adapter = CasServices.networkRegistry.findAdapter(info.network)
        if (adapter == null) {
            unit.statusCode = MediationUnit.STATUS_FAILED
            unit.error = "Adapter not found"
            return false
        }
        // Initialization is asynchronous; returning true keeps the walk paused on this unit until
        // the callback.
        if (!adapter.isInitialized) {
            unit.statusCode = MediationUnit.STATUS_LOADING
            adapter.initialize(object : InitListener {
                override fun onMediationInitialized(adapter: MediationAdapter) {
                    // Ignored unless this unit is still the one being requested.
                    if (position >= units.size || units[position] !== unit) return
                    // Once load has started the ad, the walk waits for its load or fail callback.
                    if (adapter.isInitialized && load(position, adapter)) return
                    // An initialized adapter whose ad could not be created was already marked
                    // failed by load.
                    if (!adapter.isInitialized) {
                        unit.statusCode = MediationUnit.STATUS_FAILED
                        unit.error = adapter.errorMessage
                    }
                    position++
                    next()
                }
            })
            return true
        }
        return load(index, adapter)
    }

    private fun load(index: Int, adapter: MediationAdapter): Boolean {
        val unit = units[index]
        // An existing AdUnit is requested again as it is; any other unit has its ad created by the
        // adapter.
        val agent = if (unit is AdUnit) unit else try {
            when (adType) {
                // With no placement size the banner uses AdSize.BANNER.
                AdType.Banner -> adapter.initBanner(unit.networkInfo, owner.placement ?: AdSize.BANNER)
                AdType.Rewarded -> adapter.initRewarded(unit.networkInfo)
                else -> adapter.initInterstitial(unit.networkInfo)
            }
        } catch (e: Throwable) {
            // A throw from the adapter fails only this unit; the caller moves on to the next.
            unit.statusCode = MediationUnit.STATUS_FAILED
            unit.error = e.toString()
            return false
        }
        agent.networkInfo = unit.networkInfo
        agent.cpm = unit.cpm
        agent.adType = adType
        agent.manager = this
        // The agent replaces the pending place, and callbacks are matched to it by identity.
        units[index] = agent
        // Each unit gets its own timeout: a timed-out job clears its target after the waterfall
        // has already gone on to this unit.
        timeoutTask = TimeoutJob()
        timeoutTask.start(agent)
        return true
    }

    override fun onUnitLoaded(unit: MediationUnit) {
        // Callbacks from a unit that is no longer current (late, or replaced) are dropped.
        if (position >= units.size || units[position] !== unit) return
        timeoutTask.cancel()
        // Past the end marks the waterfall idle, so the next request starts from the top.
        position = units.size
        owner.processResponses()
    }

    override fun onUnitFailed(unit: MediationUnit) {
        if (position >= units.size || units[position] !== unit) return
        timeoutTask.cancel()
        position++
        next()
    }

    /**
     * Unknown units are ignored; the place keeps its network and floor for a fresh ad later.
     */
    override fun removeAgent(unit: MediationUnit) {
        val index = units.indexOf(unit)
        if (index >= 0) {
            units[index] = PendingUnit(unit.networkInfo, unit.cpm)
        }
    }
}
