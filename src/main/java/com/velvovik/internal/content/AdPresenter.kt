package com.velvovik.internal.content

import ads.AdType
import ads.ContentListener
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.velvovik.internal.integration.IntegrationAgent
import com.velvovik.internal.integration.IntegrationContext
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.sdk.base.DelayedExecutor
import com.velvovik.sdk.base.DelayedTask
import refs.ActivityRef
import settings.DebugDeviceIds
import utils.CasUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

internal class AdPresenter(
    controller: MediationController,
    listener: ContentListener
) : ImpressionTracker(controller, listener) {

    private val activityRef = ActivityRef(2, 0)
    private var agent: AdUnit? = null
    private var showTime = 0L
    private var retryCount = 0

    companion object {

        var current: AdPresenter? = null
            private set

        var timeoutTask: DelayedTask? = null

        val lastShowTime = AtomicLong(0)
    }

    override fun onAgentStarted(agent: AdUnit) {
        // Callbacks from an agent that is no longer the current presenter are dropped, so a late
        // or stale agent cannot close the ad twice.
        if (this !== current) return
        // Interstitial close time is kept so later shows can measure the gap since the last one.
        CasServices.session?.deadline = System.currentTimeMillis() + 10000
        if (controller.adType == AdType.Interstitial) {
            lastShowTime.set(System.currentTimeMillis())
        }
        reset()
        // Completion is sent when state bit 4 is set, and always for interstitials, before the
        // close callback.
        if ((state and 4) == 4 || controller.adType == AdType.Interstitial) {
            agent.log("Completed")
            CallbackTask(listener).set(1, Unit)
        }
        agent.log("Closed")
        reportAnalyticsEvent("Closed", agent)
        CallbackTask(listener).set(2, Unit)
        finish(agent)
    }

    override fun onAgentFailed(agent: AdUnit, error: Throwable) {
        // State is set to 3 even for a stale presenter, so it is marked failed whatever happens
        // next.
        state = 3
        if (this !== current) return
        agent.warning("Show failed: $error")
        // The failing agent is held back for 30 before it is tried again.
        agent.setErrorDelay(error.message.toString(), 30, -1)
        reset()
        reportAnalyticsEvent("Fail:$error", agent)
        if (error is Exception) {
            controller.notifyFailed(agent, error)
        }
        finish(agent)
        // A fresh presenter retries with the same retry count and no activity, falling back to the
        // last stored one.
        AdPresenter(controller, listener).also {
            it.retryCount = retryCount
            it.show(null)
        }
    }

    private fun reportFail(code: Int, reason: String?) {
        val message = CasUtils.failReason(code)
        if (code != 0 && CasServices.isDebugMode) {
            CasUtils.logLine(
                Log.DEBUG, controller.logTag(),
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
        val isShowing = controller.isShowing
        // Without a showing target there is nothing to present, and no failure callback is sent.
        isShowing ?: return
        val activity: Activity
        if (context != null) {
            controller.activityRef.value = WeakReference(context)
            activity = context
        } else {
            val lastActivity =
                ((controller.activityRef.value as WeakReference<*>?)?.get() as Context?) as? Activity
            activity = lastActivity ?: CasServices.contextService.getActivity() ?: run {
                CasUtils.logAlert(Log.ERROR, controller.logTag(), ": Activity to present ads are lost")
                reportFail(0, "NoContext")
                return
            }
        }
        showTime = System.currentTimeMillis()
        // Only one presenter may be visible. A second show within 10000 ms of the current one
        // fails with 2002; after that the old one is treated as stuck and dropped.
        current?.let {
            if (it.showTime + 10000 >= showTime) {
                reportFail(2002, "Displayed:" + it.agent?.network)
                return
            }
            CasUtils.logLine(
                Log.ERROR, controller.logTag(), "Visible ads skipped after " +
                        "timeout: ${showTime - it.showTime}"
            )
            it.reportFail(0, null)
        }

        // Showing while the app is paused is refused with 2003.
        if (CasServices.isAppPaused()) {
            reportFail(2003, "AppPaused")
            return
        }

        val waterfall = controller.waterfall
        var agent = waterfall.currentAgent

        // Select the cached bid ad with the best price
        val biddingHub = controller.biddingUnits
        val isConnected = CasServices.connectivity.isConnected()
        var bestBidAd: AdUnit? = null
        for (unit in biddingHub.units) {
            // The test uses !(best > unit) rather than <=, so an equal price replaces the earlier
            // pick and the last unit with the top price wins.
            if (unit.isAdCached() && (bestBidAd == null || !(bestBidAd.cpm > unit.cpm))) {
                val ad = unit.ad
                if (ad != null && ad.isAdCached()) {
                    // Offline, a cached bid ad is skipped unless it allows showing without a
                    // network.
                    if (!isConnected && !ad.isShowWithoutNetwork()) {
                        if (CasServices.isDebugMode) {
                            Log.println(
                                Log.DEBUG, "CAS.AI",
                                biddingHub.logTag() + " [" + unit.networkInfo.sourceName() +
                                        "] Ready but show are not allowed without network connection"
                            )
                        }
                    } else {
                        bestBidAd = ad
                    }
                }
            }
        }
        // A bid ad wins only if it pays strictly more than the waterfall agent or there is no
        // agent. The winning unit gives up its ad, so it cannot be shown twice.
        if (bestBidAd != null && (agent == null || agent.cpm < bestBidAd.cpm)) {
            if (CasServices.isDebugMode) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    biddingHub.logTag() + " [" + bestBidAd.networkInfo.sourceName() + "] Prepare to present"
                )
            }
            // Clear selected agent from Bidding
            biddingHub.units.firstOrNull { it.ad == bestBidAd }?.let {
                it.ad = null
                it.clearAndDestroy()
            }
            agent = bestBidAd
        } else if (agent != null) {
            if (CasServices.isDebugMode) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    waterfall.logTag() + " [" + agent.networkInfo.sourceName() + "] Prepare to present"
                )
            }
            // A banner agent is swapped for a fresh one from the same source, so the waterfall
            // keeps a slot to load while this agent is on screen.
            if (waterfall.adType == AdType.Banner) {
                // Replace the presented agent in the Waterfall
                val array = waterfall.agents
                val index = array.indexOf(agent)
                if (index < 0) {
                    Log.println(
                        Log.WARN, "CAS.AI",
                        waterfall.logTag() + " [" + agent.networkInfo.sourceName() +
                                "] Try Free detached agent from waterfall"
                    )
                } else {
                    val replacement = CasServices.appContext
                        .findAgentFactory(agent.networkInfo.source)
                    waterfall.setAgentAt(index, replacement)
                    waterfall.detach(array[index])
                }
            }
        }

        if (agent != null) {
            present(agent, activity)
            return
        }

        // When nothing is loaded, the fallbacks are tried in order: the integration page while a
        // network is present, a rewarded-to-interstitial redirect, the view binder's last-page ad,
        // and finally a failure report.
        if (CasServices.hasNetwork()) {
            present(
                IntegrationAgent(
                    IntegrationContext(activity, isShowing),
                    waterfall,
                    RemoteFieldResolver(
                        "LastPage",
                        if (CasServices.connectivity.isConnected()) "WithNet" else "NoNet",
                        12
                    )
                ),
                activity
            )
            return
        }

        // The redirect uses the showing target's controller with the same listener and retry
        // count.
        if (controller.adType == AdType.Rewarded && DebugDeviceIds.actAsTestLabAds != false) {
            if (CasServices.isDebugMode) {
                CasUtils.logAlert(
                    Log.DEBUG, controller.logTag(),
                    ": Ad not ready. But impression redirected to Interstitial Ad"
                )
            }
            AdPresenter(isShowing.controller, listener).also {
                it.retryCount = retryCount
                it.show(activity)
            }
            return
        }

        val view = isShowing.viewBinder
        if (view != null) {
            present(
                LastPageAd(
                    view,
                    waterfall,
                    RemoteFieldResolver(
                        "LastPage",
                        if (CasServices.connectivity.isConnected()) "WithNet" else "NoNet",
                        12
                    )
                ),
                activity
            )
            return
        }

        reset()
        // Failure codes: 6 when nothing is configured, 2 or 1001 once the waterfall is used up
        // with no fallback and no running bid load, otherwise 1001 while loading is still in
        // progress.
        if (waterfall.agents.isEmpty() && biddingHub.units.isEmpty()) {
            reportFail(6, "NoConfig")
        } else if (waterfall.index >= waterfall.agents.size
            && biddingHub.fallbackAd == null && !biddingHub.loadJob.isActive
        ) {
            if (!CasServices.connectivity.isConnected())
                reportFail(2, "NoNet")
            else
                reportFail(1001, "NoFill")
        } else {
            reportFail(1001, "Loading")
        }
        finish(null)
    }

    private fun present(agent: AdUnit, activity: Activity) {
        // In mode 5 the status is set here, and finish leaves the status alone.
        if (DebugDeviceIds.mode == 5) {
            controller.status = 3
        }

        current = this
        this.agent = agent
        reportAnalyticsEvent("TryShow", agent)
        agent.log("Try show", true)
        agent.setStatusCode(0)
        agent.setContentListener(this)
        // The agent gets this presenter as its listener before show runs, so its callbacks reach
        // onAgentStarted or onAgentFailed. The show is delayed by retryCount.
        DelayedExecutor.schedule(retryCount) { agent.show(activity) }
    }

    private fun reset() {
        current = null
        agent = null
        timeoutTask?.cancel()
        timeoutTask = null
        CasUtils.releaseRef(activityRef)
    }

    private fun finish(agent: AdUnit?) {
        if (agent != null) {
            CasUtils.recycle(agent)
            agent.manager?.removeAgent(agent)
        }
        if (DebugDeviceIds.mode != 5) {
            // Status 4 is kept as it is, and any other status returns to 0.
            if (controller.status != 4)
                controller.status = 0
            controller.onAdFinished()
        }
    }


}
