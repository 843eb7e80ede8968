/*
 * Builds and runs one ad request across two sources for a single ad type: bidding units collected
 * by a BiddingManager and a floor-sorted waterfall run by a WaterfallManager. The constructor
 * splits the remote network list between the two. performRequest starts both sides.
 * processResponses runs after they settle: it picks the cached winner, sends win or loss notices,
 * and either reports readiness or schedules a retry. The `state` field gates the listener
 * callbacks. `scheduledTask` holds at most one pending delayed action, either an automatic request
 * or a loaded callback. cancelRequests detaches and destroys everything the manager holds.
 */
package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import ads.ui.AdSize
import ads.AdType
import com.velvovik.internal.Loggable
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.bidding.AuctionNotice
import com.velvovik.internal.bidding.BiddingManager
import com.velvovik.internal.bidding.BiddingRequest
import com.velvovik.internal.bidding.CrossMediationUnit
import com.velvovik.internal.consent.ListenerNode
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.services.AppContextProvider
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.CancelableTask
import com.velvovik.sdk.base.DelayedExecutor
import core.CasCore
import events.AdLoadListener
import common.WeakHolder
import utils.CasUtils
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Open so subclasses can override the request and notification hooks; copyWithFloors builds a
 * fresh instance rather than mutating this one when floors change.
 */
internal open class MediationRequestManager(
    val adType: AdType,
    remoteData: RemoteConfig,
    floors: FloatArray,
    val placement: AdSize?
) : Loggable {

    override val name: String
        get() = adType.name

    /**
     * Both holders store a WeakReference, which the readers cast back, so the context and the
     * current unit are not kept alive by this manager.
     */
    val contextRef = WeakHolder()
    val unitRef = WeakHolder()
    /**
     * Lowest price the current request should accept; it only rises through applyRequestFloor and
     * is reset to 0.0 when a request starts or finishes.
     */
    var requestFloor = 0.0

    var adManager: ManagedInstance? = null
    var scheduledTask: CancelableTask? = null

    /**
     * Consecutive retries without a fill; it scales the retry delay in processResponses and is
     * reset by scheduleLoadedCallback.
     */
    var retryCount = 0
    /**
     * Starts at 3 in loading mode 5, and notifyAdsStatus stays silent while the state is 3.
     */
    var state = if (CasCore.settings.loadingMode == 5) 3 else 0
    val biddingManager: BiddingManager
    val waterfallManager: WaterfallManager

    init {
        val logTag = if (placement == null) adType.name else adType.name + placement
        // Pairs each remote network with its floor; the floors array is matched to
        // remoteData.networks by index.
        val globalFall = ArrayList<Pair<RemoteFieldResolver, Float>>()
        if (remoteData.floorsEnabled) {
            floors.forEachIndexed { index, floor ->
                val networks = remoteData.networks
                // Entries beyond the network list are dropped, and so are floors of -0.1 or lower:
                // 0.0 is kept, -1.0 is not.
                if (index < networks.size && floor > -0.1f) {
                    globalFall.add(Pair(networks[index], floor))
                }
            }
        }
        // Highest floor first, so the waterfall later tries its most valuable network first; for
        // example, floors [0.5, 2.0, 1.0] become [2.0, 1.0, 0.5].
        if (globalFall.size > 1) {
            globalFall.sortByDescending { it.second }
        }

        val biddingUnits = ArrayList<BiddingUnit>()
        val flag = adType.toFlag()
        // Second flag used only when the primary flag is 1, to ask the same adapter for an extra
        // bidding unit without a placement.
        val secondFlag = flag or 8
        val iterator = globalFall.listIterator()
        while (iterator.hasNext()) {
            val info = iterator.next().first
            val network = info.network
            val adapter = CasServices.networkRegistry.findAdapter(network)
            // Adapters in state 52 or without bidding support keep their positive floor and fall
            // through to the waterfall pass.
            if (adapter == null || adapter.state == 52 || adapter.supportBidding() == 0) {
                continue
            }
            try {
                // A non-empty "mediation" setting other than "cas" (in any letter case) routes
                // this network through another mediation instead of its own bidding.
                val crossMediation = info.settings().optString("mediation")
                var unit: BiddingUnit? = null
                if (crossMediation.isNotEmpty()) {
                    val mediation = crossMediation.lowercase(Locale.ROOT)
                    if (mediation != "cas") {
                        val crossUnit = CrossMediationUnit(flag, info, mediation)
                        val target = crossUnit.mediationNetwork
                        // Migration happens only when the target differs from the network itself;
                        // otherwise unit stays null and normal bidding init runs below.
                        if (target != network) {
                            unit = crossUnit
                            try {
                                // Migration and connection failures are caught separately and only
                                // logged, so the cross unit is still kept.
                                adapter.log(
                                    "Migrate to '${crossUnit.mediationName().uppercase(Locale.ROOT)}' mediation"
                                )
                                adapter.migrateToMediation(target, flag, info)
                            } catch (e: Throwable) {
                                adapter.warning("Migrate to mediation: $e")
                            }
                            try {
                                CasServices.networkRegistry.findAdapter(target)?.connectToOwnMediation(crossUnit)
                            } catch (e: Throwable) {
                                adapter.warning("Connect to mediation: $e")
                            }
                        }
                    }
                }
                // prepareNetwork runs before initBidding, so the adapter is prepared before it
                // builds a unit.
                if (unit == null) {
                    CasServices.networkRegistry.prepareNetwork(info)
                    unit = adapter.initBidding(flag, info, placement)
                    // With flag 1 the extra unit is added to the list first, or it takes the place
                    // of the primary unit when initBidding returned null.
                    if (flag == 1) {
                        val extraUnit = adapter.initBidding(secondFlag, info, null)
                        if (unit == null) {
                            unit = extraUnit
                        } else if (extraUnit != null) {
                            biddingUnits.add(extraUnit)
                        }
                    }
                }
                // Cross-mediation units are also kept here, so the waterfall pass below can see
                // their network.
                if (unit != null) {
                    biddingUnits.add(unit)
                    // Negative floor marks the network as taken by bidding
                    iterator.set(Pair(info, -1.0f))
                }
            } catch (e: Throwable) {
                // A failure for one network is logged and skipped, and the loop goes on with the
                // rest.
                Log.println(Log.ERROR, "CAS.AI", "$logTag [$network] $e")
            }
        }

        val waterfallUnits = ArrayList<MediationUnit>()
        var hasPsvTarget = false
        var concurrency = 0
        for ((info, floor) in globalFall) {
            // Negative floors are entries taken by bidding above.
            if (floor < 0f) continue
            val adapter = CasServices.networkRegistry.findAdapter(info.network)
            if (adapter == null || adapter.state == 52) continue
            val network = info.network
            // Some adapters may not run in the waterfall while any bidding unit, cross-mediation
            // units included, uses the same network.
            if (!adapter.isWaterfallAllowedWithBidding()
                && biddingUnits.any { it.network == network }
            ) continue
            // Waterfall concurrency is the largest value requested by any kept network.
            if (info.concurrency > concurrency) {
                concurrency = info.concurrency
            }
            if (!hasPsvTarget && network == "PSVTarget") {
                hasPsvTarget = true
            }
            waterfallUnits.add(PendingUnit(info, floor.toDouble()))
        }
        // The extra "Endless" PSVTarget entry goes last, at floor 0.0, and only when a PSVTarget
        // network was kept.
        if (hasPsvTarget && remoteData.endlessMode != 0) {
            waterfallUnits.add(PendingUnit(RemoteFieldResolver("PSVTarget", "Endless", 12), 0.0))
        }
        // Parallel loading is turned off for rewarded ads and for waterfalls of fewer than six
        // entries; the Endless entry counts toward the six.
        if (adType == AdType.Rewarded || waterfallUnits.size < 6) {
            concurrency = 0
        }
        // Cross-mediation units are left out of the bidding manager; they only drive the migration
        // done above.
        val biddingOwnUnits = biddingUnits.filter { it !is CrossMediationUnit }
        biddingManager = BiddingManager(adType, biddingOwnUnits.toTypedArray(), this)
        waterfallManager = WaterfallManager(adType, waterfallUnits.toTypedArray(), concurrency, this)
        // Gives each unit a link back to the manager that owns it; banNetworkAd and cancelRequests
        // clear this link before destroying a unit.
        for (unit in biddingManager.units) {
            unit.manager = biddingManager
        }
        for (unit in waterfallManager.units) {
            unit.manager = waterfallManager
        }
        if ((biddingOwnUnits.isNotEmpty() || waterfallUnits.isNotEmpty()) && CasServices.debugMode) {
            CasUtils.log(
                Log.DEBUG,
                logTag,
                "Init Bidding[${biddingOwnUnits.size}] and Waterfall[${waterfallUnits.size}] networks"
            )
        }
    }

    open fun copyWithFloors(
        remoteData: RemoteConfig,
        floors: FloatArray
    ): MediationRequestManager {
        return MediationRequestManager(adType, remoteData, floors, placement).also {
            it.adManager = adManager
            // The copy requests at once if this instance was left in state 4 by an uninitialized
            // manager. Otherwise it requests only outside loading mode 5.
            if (state != 4) {
                if (CasCore.settings.loadingMode != 5) {
                    it.performRequest()
                }
            } else {
                it.performRequest()
            }
            // Runs after the copy has started, so requests stop on this instance only; its
            // adManager is cleared while the copy keeps the shared reference.
            cancelRequests()
        }
    }

    /**
     * Only raises the floor; for example, a floor of 1.2 stays 1.2 when 0.8 is applied and becomes
     * 1.5 when 1.5 is applied.
     */
    fun applyRequestFloor(price: Double) {
        if (requestFloor < price) {
            requestFloor = price
            if (CasServices.debugMode)
                CasUtils.log(Log.DEBUG, name, "Apply request floor ${CasServices.formatForPrice.format(price)}")
        }
    }

    /**
     * Replaces or marks every unit of the offending network with status 71 and the error text, so
     * that network's units stop taking part in the current round.
     */
    fun banNetworkAd(unit: MediationUnit, e: Throwable) {
        val banNetwork = (unit.networkInfo as RemoteFieldResolver).network

        Log.e(
            "CAS.AI", "$name The Ad from $banNetwork was banned with: ${e.javaClass.name}", e
        )
        // For this network, only the ad manager's listener is cleared; no units are touched.
        if (banNetwork == "LastPage") {
            adManager?.listener = null
            return
        }
        // Falls back to the exception's toString when it carries no message.
        val reason = e.message ?: e.toString()
        waterfallManager.apply {
            for (floor in units.indices) {
                val previous = units[floor]
                if ((previous.networkInfo as RemoteFieldResolver).network == banNetwork) {
                    previous.manager = null
                    CasUtils.destroyUnit(previous)
                    // A waterfall slot is replaced by an unloaded PendingUnit with the same
                    // network info and cpm, so the waterfall keeps its length and order.
                    units[floor] = PendingUnit(previous.networkInfo, previous.cpm).apply {
                        statusCode = 71
                        error = reason
                    }
                }
            }
        }

        // Bidding units are kept in place, so the bidding array stays the same size; each matching
        // unit is destroyed and marked.
        biddingManager.apply {
            for (floor in units.indices) {
                val previous = units[floor]
                if ((previous.networkInfo as RemoteFieldResolver).network == banNetwork) {
                    previous.manager = null
                    CasUtils.destroyUnit(previous)
                    previous.statusCode = 71
                    previous.error = reason
                }
            }
        }
    }

    open fun notifyAdsStatus(status: Int) {
        if (state == 3) return
        if (CasServices.debugMode) {
            CasUtils.log(Log.DEBUG, name, "Ads status: ${CasUtils.statusName(status)}")
        }
        // Only the first failure report after another state fires callbacks; repeated calls just
        // log.
        if (state == 2) return
        state = 2

        val adType = adType

        // For banners the state still changes, but no load listeners are called.
        if (adType == AdType.Banner) return

        // Walks the listener linked list, capturing each next link before the callback; an
        // exception from one listener is logged, and the walk goes on to the rest.
        var node = adManager?.flowHolder?.value as ListenerNode?
        while (node != null) {
            val next = node.next as ListenerNode?
            try {
                (node.value as AdLoadListener).onAdFailedToLoad(adType)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    /**
     * Clears unitRef only when it points at this exact instance, compared by identity, so a newer
     * current unit is left alone.
     */
    fun destroyUnit(unit: MediationUnit) {
        val ref = unitRef.value as WeakReference<*>?
        if (ref?.get() === unit) unitRef.value = null
        CasUtils.destroyUnit(unit)
    }

    fun scheduleRequest(waitTime: Int) {
        if (CasServices.debugMode) {
            CasUtils.log(Log.DEBUG, name, "Wait of automatic request after $waitTime ms")
        }
        // Cancels any earlier timer, so only one automatic request is ever pending; the task holds
        // the manager weakly.
        scheduledTask?.cancel()
        scheduledTask =
            DelayedExecutor.schedule(waitTime, WeakRefTask(0, WeakReference(this)))
    }

    /**
     * Returns true when the request must wait. For example, last 75000 and allow 60000 schedule a
     * request in 15000 ms, or in loading mode 5 report 2001 instead.
     */
    fun checkRequestDelay(last: Int, allow: Int): Boolean {
        if (last < allow) return false
        if (CasCore.settings.loadingMode != 5) {
            scheduleRequest(last - allow)
        } else {
            if (CasServices.debugMode) {
                CasUtils.log(
                    Log.DEBUG,
                    name,
                    "Request will be available in ${(last - allow) / 60000} minutes"
                )
            }
            notifyAdsStatus(2001)
        }
        return true
    }

    /**
     * Same guard-and-broadcast pattern as notifyAdsStatus, with state 1 and onAdLoaded.
     */
    open fun notifyReady() {
        if (state == 1) return
        state = 1

        val adType = adType

        if (adType == AdType.Banner) return

        var node = adManager?.flowHolder?.value as ListenerNode?
        while (node != null) {
            val next = node.next as ListenerNode?
            try {
                (node.value as AdLoadListener).onAdLoaded(adType)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    fun cancelRequests() {
        scheduledTask?.cancel()
        scheduledTask = null
        adManager = null
        val biddingManager = biddingManager
        biddingManager.job.cancel()
        val request = biddingManager.request
        if (request != null) {
            // Detaches the in-flight bidding request from this manager before it is dropped.
            request.owner.value = null
            biddingManager.request = null
        }
        for (bid in biddingManager.units) {
            bid.disposeAd()
        }
        val waterfallManager = waterfallManager
        waterfallManager.timeoutTask.cancel()
        val units = waterfallManager.units
        for (unit in units) {
            if (unit is AdUnit) {
                unit.manager = null
                CasUtils.destroyUnit(unit)
            }
        }
        // Moving the waterfall position to the end makes processResponses treat the waterfall as
        // finished.
        waterfallManager.position = units.size
    }

    /**
     * Resets the retry counter on success, then reports readiness now or after the ad type's
     * delay.
     */
    fun scheduleLoadedCallback() {
        retryCount = 0
        scheduledTask?.cancel()
        scheduledTask = null
        if (state == 3 && CasCore.settings.loadingMode == 5) return
        if (CasServices.debugMode) CasUtils.logRaw(Log.DEBUG, name, ": Ads status: Loaded")
        val adType = adType

        var waitLimit = if (adType == AdType.Banner) {
            CasServices.bannerDelayMs()
        } else if (adType == AdType.Interstitial) {
            CasUtils.interstitialDelayMs()
        } else 0
        // Delays under 100 ms, including the 0 used for other ad types, notify at once; longer
        // ones schedule task kind 1.
        if (waitLimit < 100) {
            notifyReady()
            return
        }
        if (CasServices.debugMode) {
            CasUtils.log(Log.DEBUG, name, "Wait of loaded callback after $waitLimit ms")
        }
        scheduledTask = DelayedExecutor.schedule(waitLimit, WeakRefTask(1, WeakReference(this)))
    }

    /**
     * Overrides that run requests must keep the order of steps: cancel the timer, check the
     * manager, check the type and the delay, reset the floor, then bidding, then waterfall.
     */
    open fun performRequest() {
        scheduledTask?.cancel()
        scheduledTask = null
        val manager = adManager ?: return
        // State 4 records that the request was skipped here, so copyWithFloors knows to request
        // again on the copy.
        if (!manager.initialized) {
            state = 4
            return
        }

        val adType = adType

        // The request goes ahead only when every bit of this ad type's flag is enabled on the
        // manager.
        if (manager.enabledTypes and adType.toFlag() != adType.toFlag()) {
            CasUtils.logRaw(Log.WARN, name, ": Request was rejected due to a disabled manager")
            notifyAdsStatus(1002)
            return
        }

        // The delay check runs only once the delay reaches 60000 ms for banners or 180000 ms for
        // interstitials; below that, the request goes on at once.
        if (adType == AdType.Banner
            && checkRequestDelay(CasServices.bannerDelayMs(), 60000)
        ) return

        if (adType == AdType.Interstitial
            && checkRequestDelay(CasUtils.interstitialDelayMs(), 180000)
        ) return
        requestFloor = 0.0

        with(biddingManager) {
            // A new bidding request is built only when none is pending and no bidding job is
            // active.
            if (request == null && !job.isActive()) {
                if (units.isEmpty()) {
                    if (CasServices.debugMode) CasUtils.logRaw(Log.VERBOSE, name, ": Skip empty request")
                    waterfallManager.request(this@MediationRequestManager)
                    return
                } else {
                    if (CasServices.debugMode) {
                        CasUtils.logRaw(Log.VERBOSE, name, ": Begin request")
                    }
                    // Uses the stored context if it is still alive, and otherwise the application
                    // context from the context service.
                    request = BiddingRequest(
                        this,
                        (contextRef.value as WeakReference<*>?)?.get() as Context?
                            ?: (CasServices.contextService as AppContextProvider).getContext()
                    )
                }
            } else {
                // While bidding is still busy, the best cached bid raises the floor for the
                // waterfall about to start; on equal cpm, the later bid wins.
                var bestBid: BiddingUnit? = null
                for (bid in units) {
                    if (bid.isAdCached()
                        && (bestBid == null || !(bestBid.cpm > bid.cpm))
                    ) bestBid = bid
                }
                if (bestBid != null) applyRequestFloor(bestBid.cpm)
            }

            // Runs whichever bidding request is currently held, the new one or one still pending.
            request?.let { DelayedExecutor.execute(it) }
        }
        waterfallManager.request(this)
    }

    /**
     * Automatic requests are skipped in loading mode 5, where requests run only through explicit
     * calls.
     */
    open fun performAutoRequest() {
        if (CasCore.settings.loadingMode != 5) {
            performRequest()
        }
    }

    /**
     * Called as responses arrive, it returns early until both sides are done, then settles the
     * round once.
     */
    fun processResponses() {
        with(biddingManager) {
            if (request != null || job.isActive()) {
                if (CasServices.debugMode) {
                    CasUtils.logRaw(Log.DEBUG, this@MediationRequestManager.name, ": Wait of Bidding response")
                }
                return
            }
            with(waterfallManager) {
                if (position < units.size) {
                    if (CasServices.debugMode) {
                        CasUtils.logRaw(Log.DEBUG, this@MediationRequestManager.name, ": Wait of Waterfall response")
                    }
                    return
                }
                this@MediationRequestManager.requestFloor = 0.0

                // Picks the cached bid with the highest cpm; on equal cpm, the later bid in the
                // array wins.
                var winBid: BiddingUnit? = null
                for (bid in biddingManager.units) {
                    if (bid.isAdCached()
                        && (winBid == null || !(winBid.cpm > bid.cpm))
                    ) winBid = bid
                }

                // The waterfall winner is the first cached AdUnit in array order, not the one with
                // the highest cpm.
                var winUnit: AdUnit? = null
                for (unit in units) {
                    if (unit is AdUnit && unit.isAdCached()) {
                        winUnit = unit
                        break
                    }
                }

                // A bid wins only when it beats the waterfall winner's cpm outright; if they are
                // equal, the waterfall unit wins.
                if (winBid != null && (winUnit == null || winUnit.cpm < winBid.cpm)) {
                    if (winUnit != null && CasServices.debugMode) {
                        val prefix =
                            "${this.name} [${(winUnit.networkInfo as RemoteFieldResolver).identifier()}] "
                        val msg = "Loss with ${CasServices.formatForPrice.format(winUnit.cpm)}"
                        Log.println(Log.DEBUG, "CAS.AI", prefix + msg)
                    }

                    val winnerCpm = winBid.cpm
                    if (CasServices.debugMode) {
                        val prefix =
                            "${biddingManager.name} [${(winBid.networkInfo as RemoteFieldResolver).identifier()}] "
                        val msg = "Won with ${CasServices.formatForPrice.format(winnerCpm)}"
                        Log.println(Log.DEBUG, "CAS.AI", prefix + msg)
                    }
                    // A bid that already has an expiry task won before, so it goes straight to
                    // completeWith. Otherwise it gets a 1800000 ms expiry and a win notice.
                    val sendWinResult: Boolean
                    if (winBid.expireTask != null) {
                        sendWinResult = true
                    } else {
                        winBid.expiresAt = System.currentTimeMillis() + 1800000
                        sendWinResult = false
                        winBid.expireTask = DelayedExecutor.schedule(
                            1800000, WeakRefTask(
                                2, WeakReference(winBid)
                            )
                        )
                    }
                    if (sendWinResult) {
                        biddingManager.completeWith(winBid)
                        return
                    }

                    // The clearing price starts 10% of the way from the waterfall price to the
                    // winner's price: for 1.0 and 2.0 that is 1.1.
                    var clearPrice = 0.0
                    var clearNetwork = ""
                    if (winUnit != null) {
                        clearPrice = winUnit.cpm + (winnerCpm - winUnit.cpm) * 0.1
                        clearNetwork = winUnit.network
                    }
                    // It then rises to the highest other bid strictly below the winner; a 1.5 bid
                    // would lift 1.1 to 1.5.
                    for (bid in biddingManager.units) {
                        if (bid != winBid
                            && clearPrice < bid.cpm
                            && bid.cpm < winnerCpm
                        ) {
                            clearPrice = bid.cpm
                            clearNetwork = bid.network
                        }
                    }
                    // With no waterfall winner and no lower bid, the price stays 0 and becomes 80%
                    // of the winner, for example 2.0 gives 1.6.
                    if (clearPrice < 0.0001) {
                        clearPrice = winnerCpm * 0.8
                    }
                    if (CasServices.debugMode) {
                        val prefix =
                            "${biddingManager.name} [${(winBid.networkInfo as RemoteFieldResolver).identifier()}] "
                        val msg =
                            "Send Win notice, clearing price: ${CasServices.formatForPrice.format(clearPrice)}"
                        Log.println(Log.VERBOSE, "CAS.AI", prefix + msg)
                    }
                    AuctionNotice(
                        biddingManager,
                        winBid,
                        0,
                        clearPrice,
                        clearNetwork
                    ).sendWin(winBid)
                    return
                }
                val notifyWonPrice: Int
                if (winUnit != null) {
                    if (winBid != null && CasServices.debugMode) {
                        val prefix =
                            "${biddingManager.name} [${(winBid.networkInfo as RemoteFieldResolver).identifier()}] "
                        val msg = "Loss with ${CasServices.formatForPrice.format(winBid.cpm)}"
                        Log.println(Log.DEBUG, "CAS.AI", prefix + msg)
                    }
                    // A waterfall win sends loss notices to the bidding units with code 103 and
                    // the winning price and network.
                    AuctionNotice(biddingManager, null, 103, winUnit.cpm, winUnit.network)
                        .sendLoss(biddingManager.units)
                    if (CasServices.debugMode) {
                        val prefix =
                            "${this.name} [${(winUnit.networkInfo as RemoteFieldResolver).identifier()}] "
                        val msg = "Won with ${CasServices.formatForPrice.format(winUnit.cpm)}"
                        Log.println(Log.DEBUG, "CAS.AI", prefix + msg)
                    }
                    owner.scheduleLoadedCallback()
                    return
                } else {
                    // With no fill, the reported status is the highest unit or bid code strictly
                    // between 30 and 40; for example 31, 35 and 42 give 35.
                    var status = 30
                    for (unit in units) {
                        if (status < unit.statusCode && unit.statusCode < 40) {
                            status = unit.statusCode
                        }
                    }
                    for (bid in biddingManager.units) {
                        if (status < bid.statusCode && bid.statusCode < 40) {
                            status = bid.statusCode
                        }
                    }
                    notifyWonPrice = CasUtils.toErrorCode(status)
                }

                adManager?.apply {
                    if (listener != null) {
                        // scheduleLoadedCallback clears retryCount, so the count is saved and
                        // restored to keep the retry backoff growing.
                        val retryCount = this@MediationRequestManager.retryCount
                        scheduleLoadedCallback()
                        this@MediationRequestManager.retryCount = retryCount
                    } else if (this@MediationRequestManager.state == 0) {
                        notifyAdsStatus(notifyWonPrice)
                    }

                    val settings = CasCore.settings
                    // Retries are scheduled only outside loading mode 5 and only when there is at
                    // least one unit to request.
                    if (settings.loadingMode != 5
                        && (waterfallManager.units.isNotEmpty()
                                || biddingManager.units.isNotEmpty())
                    ) {
                        // After the count passes 200 it starts again at 1. The delay is a fifth of
                        // the retry interval times the count: for a 10000 ms interval, the third
                        // retry waits 6000 ms.
                        if (this@MediationRequestManager.retryCount > 200) {
                            this@MediationRequestManager.retryCount = 0
                        }
                        this@MediationRequestManager.retryCount++
                        this@MediationRequestManager.scheduleRequest(
                            CasUtils.retryIntervalMs(settings) / 5 * this@MediationRequestManager.retryCount
                        )
                    }
                }
            }
        }

    }

}
