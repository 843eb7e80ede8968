/*
 * Picks which loaded ad to present for one controller and follows that impression until it closes
 * or fails. show finds an activity, rejects the call if another presentation began within 10 s or
 * the app is paused, then takes the pricier of the best cached bid ad and the waterfall's current
 * agent, falling back to an integration agent, a redirect to interstitial, or a last-page ad, and
 * otherwise reports why nothing could show. present makes this the shared `current` and schedules
 * the agent's show; the agent reports back through onAgentStarted or onAgentFailed, which ignore
 * presenters no longer current, queue listener callbacks via CallbackTask and call finish.
 * current, timeoutTask and lastShowTime live in the companion, so they are shared by every
 * presenter.
 */
package com.velvovik.internal.content

import ads.AdType
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.velvovik.internal.integration.IntegrationAgent
import com.velvovik.internal.integration.IntegrationContext
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.MediationRequestManager
import com.velvovik.internal.mediation.PendingUnit
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.sdk.base.DelayedExecutor
import com.velvovik.sdk.base.CancelableTask
import callbacks.ActionCallback
import common.WeakHolder
import core.CasCore
import utils.CasUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

internal class AdPresenter(
    controller: MediationRequestManager,
    listener: ActionCallback?
) : ImpressionTracker(controller, listener) {

    private val activityRef = WeakHolder(2, 0)
    var agent: AdUnit? = null
    /**
     * Set on each show call and compared by the next show to enforce the 10 s window.
     */
    private var showTime = 0L
    /**
     * Passed to DelayedExecutor.schedule in present; a failed show starts a new presenter with
     * this plus one.
     */
    var retryCount = 0

    companion object {

        /**
         * Set only in present and cleared only by reset, so at most one presenter is visible at a
         * time.
         */
        var current: AdPresenter? = null
            private set

        var timeoutTask: CancelableTask? = null

        /**
         * Updated only when an interstitial presenter's agent reports through onAgentStarted.
         */
        val lastShowTime = AtomicLong(0)
    }

    /**
     * Handles the agent's end of display: pushes the session deadline 10 s ahead, clears shared
     * state, queues completion (code 1) only when state bit 4 is set or the ad is an interstitial,
     * then always queues closed (code 2).
     */
    override fun onAgentStarted(agent: AdUnit) {
        if (this !== current) return
        CasServices.session?.deadline = System.currentTimeMillis() + 10000
        if (controller.adType == AdType.Interstitial) {
            lastShowTime.set(System.currentTimeMillis())
        }
        reset()
        if ((state and 4) == 4 || controller.adType == AdType.Interstitial) {
            agent.log("Completed")
            CallbackTask(listener).set(1, Unit)
        }
        agent.log("Closed")
        reportAnalyticsEvent("Closed", agent)
        CallbackTask(listener).set(2, Unit)
        finish(agent)
    }

    /**
     * state is set before the current check, so even a stale presenter records the failure; only
     * Exceptions, not Errors, get the network ad banned.
     */
    override fun onAgentFailed(agent: AdUnit, error: Throwable) {
        state = 3
        if (this !== current) return
        agent.warning("Show failed: $error")
        agent.setErrorDelay(error.message.toString(), 30, -1)
        reset()
        reportAnalyticsEvent("Fail:$error", agent)
        if (error is Exception) {
            controller.banNetworkAd(agent, error)
        }
        finish(agent)
        // A fresh presenter retries with one more retry, so a longer delay, and no activity,
        // falling back to the last stored one.
        AdPresenter(controller, listener).also {
            it.retryCount = retryCount + 1
            it.show(null)
        }
    }

    /**
     * Always queues callback code 3 with the message; code 0 is not debug-logged, and a null
     * reason skips the analytics event, which also needs flag bit 0x10.
     */
    fun reportFail(code: Int, reason: String?) {
        val message = CasUtils.errorCodeMessage(code)
        if (code != 0 && CasServices.debugMode) {
            CasUtils.log(
                Log.DEBUG, controller.name,
                "Show Failed: $message"
            )
        }
        CallbackTask(listener).set(3, message)
        if (reason != null) {
            val analytics = CasServices.analytics
            val adName = controller.adType.name
            if ((analytics.flags and 0x10) == 0x10) {
                val bundle = Bundle()
                bundle.putString("ad", adName)
                bundle.putString("action", "ShowSkipped")
                bundle.putString("msg", reason)
                analytics.logEvent(bundle, "CAS_Fail")
            }
        }
    }

    fun show(context: Activity?) {
        val isShowing = controller.adManager
        // With no ad manager the call returns without any callback.
        isShowing ?: return
        val activity: Activity
        if (context != null) {
            // Stored weakly on the controller so later retries, which pass null, can reuse it.
            controller.contextRef.value = WeakReference(context)
            activity = context
        } else {
            val lastActivity =
                ((controller.contextRef.value as WeakReference<*>?)?.get() as Context?) as? Activity
            activity = lastActivity ?: CasServices.contextService.getActivity() ?: run {
                CasUtils.logRaw(Log.ERROR, controller.name, ": Activity to present ads are lost")
                reportFail(0, "NoContext")
                return
            }
        }
        showTime = System.currentTimeMillis()
        current?.let {
            // A previous presenter younger than 10 s blocks this show; e.g. shown at 1000 and now
            // 12000 gives 11000 < 12000, so it is treated as stale, its failure is reported
            // silently and this show continues.
            if (it.showTime + 10000 >= showTime) {
                reportFail(2002, "Displayed:" + it.agent?.network)
                return
            }
            CasUtils.log(
                Log.ERROR, controller.name, "Visible ads skipped after " +
                        "timeout: ${showTime - it.showTime}"
            )
            it.reportFail(0, null)
        }

        if (CasServices.isAppPaused()) {
            reportFail(2003, "AppPaused")
            return
        }

        val waterfall = controller.waterfallManager
        var agent = waterfall.currentAgent

        // Select the cached bid ad with the best price
        val biddingHub = controller.biddingManager
        val isConnected = CasServices.network.isConnected()
        var bestBidAd: AdUnit? = null
        for (unit in biddingHub.units) {
            // A later unit with an equal price replaces the earlier choice; units offline that
            // disallow showing without a network are skipped.
            if (unit.isAdCached() && (bestBidAd == null || !(bestBidAd.cpm > unit.cpm))) {
                val ad = unit.ad
                if (ad != null && ad.isAdCached()) {
                    if (!isConnected && !ad.isShowWithoutNetwork()) {
                        if (CasServices.debugMode) {
                            Log.println(
                                Log.DEBUG, "CAS.AI",
                                biddingHub.name + " [" + unit.networkInfo.sourceName() +
                                        "] Ready but show are not allowed without network connection"
                            )
                        }
                    } else {
                        bestBidAd = ad
                    }
                }
            }
        }
        // The bid ad wins only at a strictly higher cpm, so a tie goes to the waterfall agent.
        if (bestBidAd != null && (agent == null || agent.cpm < bestBidAd.cpm)) {
            if (CasServices.debugMode) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    biddingHub.name + " [" + bestBidAd.networkInfo.sourceName() + "] Prepare to present"
                )
            }
            // Clear selected agent from Bidding
            biddingHub.units.firstOrNull { it.ad == bestBidAd }?.let {
                it.ad = null
                it.disposeAd()
            }
            agent = bestBidAd
        } else if (agent != null) {
            if (CasServices.debugMode) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    waterfall.name + " [" + agent.networkInfo.sourceName() + "] Prepare to present"
                )
            }
            // For banners the shown agent's slot gets a PendingUnit with the same network info and
            // cpm, detached from any manager; an agent not found in the array is only logged.
            if (waterfall.adType == AdType.Banner) {
                // Replace the presented agent in the Waterfall
                val array = waterfall.units
                val index = array.indexOf(agent)
                if (index < 0) {
                    Log.println(
                        Log.WARN, "CAS.AI",
                        waterfall.name + " [" + agent.networkInfo.sourceName() +
                                "] Try Free detached agent from waterfall"
                    )
                } else {
                    val replacement = PendingUnit(agent.networkInfo, agent.cpm)
                    array[index] = replacement
                    array[index].manager = null
                }
            }
        }

        if (agent != null) {
            present(agent, activity)
            return
        }

        // With a network available, an integration agent is presented instead of reporting
        // failure.
        if (CasServices.hasNetwork()) {
            present(
                IntegrationAgent(
                    IntegrationContext(activity, isShowing),
                    waterfall,
                    RemoteFieldResolver(
                        "LastPage",
                        if (CasServices.network.isConnected()) "WithNet" else "NoNet",
                        12
                    )
                ),
                activity
            )
            return
        }

        // A null setting also redirects; the interstitial presenter keeps the same retry count
        // rather than incrementing it.
        if (controller.adType == AdType.Rewarded && CasCore.settings.actAsTestLabAds != false) {
            if (CasServices.debugMode) {
                CasUtils.logRaw(
                    Log.DEBUG, controller.name,
                    ": Ad not ready. But impression redirected to Interstitial Ad"
                )
            }
            AdPresenter(isShowing.interstitialFlow, listener).also {
                it.retryCount = retryCount
                it.show(activity)
            }
            return
        }

        val view = isShowing.listener
        if (view != null) {
            present(
                LastPageAd(
                    view,
                    waterfall,
                    RemoteFieldResolver(
                        "LastPage",
                        if (CasServices.network.isConnected()) "WithNet" else "NoNet",
                        12
                    )
                ),
                activity
            )
            return
        }

        // Failure codes: no units at all gives 6; an exhausted waterfall with no bid ads and an
        // idle bidding job gives 2 offline or 1001 NoFill; anything else is still loading (1001).
        reset()
        if (waterfall.units.isEmpty() && biddingHub.units.isEmpty()) {
            reportFail(6, "NoConfig")
        } else if (waterfall.position >= waterfall.units.size
            && biddingHub.units.all { it.ad == null } && !biddingHub.job.isActive()
        ) {
            if (!CasServices.network.isConnected())
                reportFail(2, "NoNet")
            else
                reportFail(1001, "NoFill")
        } else {
            reportFail(1001, "Loading")
        }
        finish(null)
    }

    private fun present(agent: AdUnit, activity: Activity) {
        // In loading mode 5 the controller state is set here, and finish leaves it alone.
        if (CasCore.settings.loadingMode == 5) {
            controller.state = 3
        }

        // current is set before scheduling so the agent's callbacks pass the `this !== current`
        // check.
        current = this
        this.agent = agent
        reportAnalyticsEvent("TryShow", agent)
        agent.log("Try show", true)
        agent.statusCode = 0
        agent.setContentListener(this)
        DelayedExecutor.schedule(retryCount) { agent.show(activity) }
    }

    /**
     * Cancels the companion's timeoutTask, which belongs to whichever presenter set it.
     */
    fun reset() {
        current = null
        agent = null
        timeoutTask?.cancel()
        timeoutTask = null
        CasUtils.releaseRef(activityRef)
    }

    /**
     * Destroys the agent and removes it from its manager; outside loading mode 5, resets
     * controller state to 0 unless it is 4, then triggers the next automatic request.
     */
    fun finish(agent: AdUnit?) {
        if (agent != null) {
            CasUtils.destroyUnit(agent)
            agent.manager?.removeAgent(agent)
        }
        if (CasCore.settings.loadingMode != 5) {
            if (controller.state != 4)
                controller.state = 0
            controller.performAutoRequest()
        }
    }


}
