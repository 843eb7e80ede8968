/*
 * Tracks shown ads and impressions for one MediationRequestManager, and subclasses supply the
 * start and failure hooks. onAdShown acts once per tracker and builds an AdInfo. It calls
 * recordImpression and fills callback slot 7 unless the unit waits for payments or an impression
 * is already recorded, in which case it fills slot 5. recordImpression updates shared counters in
 * CasServices, stores them in preferences, forwards the impression to the analytics sink or
 * tracker as the flag bits allow, and logs a summary. reportAnalyticsEvent builds a separate event
 * bundle, gated by other flag bits.
 */
package com.velvovik.internal.content

import ads.AdType
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.util.Log
import callbacks.ActionCallback
import com.velvovik.internal.mediation.MediationRequestManager
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.BannerUnit
import utils.CasUtils
import kotlin.math.roundToLong

internal abstract class ImpressionTracker(
    @JvmField val controller: MediationRequestManager,
    @JvmField val listener: ActionCallback?
) {
    /**
     * A bit set: onAdShown sets 0b01 and recordImpression sets 0b10, and no other bits are touched
     * here.
     */
    @JvmField
    var state = 0

    /**
     * Records the impression in the session stats, the preferences and the analytics
     */
    fun recordImpression(agent: AdUnit, info: AdInfo) {
        state = state or 0b10

        // Platform stats if possible
        val usd = info.cpm
        agent.log("Impression: ${CasServices.formatForPrice.format(usd)}")
        val typeName = controller.adType.name
        // Depth grows on every call, including zero-priced impressions.
        CasServices.impressionDepth++
        if (usd > 0.0) {
            // Revenue is kept as a whole number scaled by one million; for example, a cpm of 1.25
            // adds 1250000.
            CasServices.impressionRevenue += (usd * 1000_000.0).roundToLong()
        }
        val context = CasServices.contextService.context
        // Without a context nothing is persisted, and the counters change only in memory.
        if (context != null) {
            try {
                val prefs = context.getSharedPreferences(
                    "com.cleversolutions.ads.file",
                    Context.MODE_PRIVATE
                )
                with(prefs.edit()) {
                    putInt("prefs_impression_depth", CasServices.impressionDepth)
                    putLong("prefs_impression_revenue", CasServices.impressionRevenue)
                    apply()
                }
            } catch (e: Throwable) {
                CasUtils.logError(e, "Edit CAS Prefs failed: ", e)
            }
        }

        // Analytics Send Impression
        val analytics = CasServices.analytics
        val accuracy = info.priceAccuracy
        val network = info.network
        // Analytics are skipped when accuracy is 2, the network is empty, or the network is
        // "LastPage".
        if (accuracy != 2 && network.isNotEmpty() && network != "LastPage") {
            val finalNet = CasUtils.sanitizeName(network)
            val sink = analytics.sink
            // The sink is used only when bit 0x1000 is set. A ClassNotFoundException or any other
            // failure, except ActivityNotFoundException, clears the sink so later impressions skip
            // it.
            if (analytics.flags and 0x1000 != 0) {
                if (sink != null) {
                    try {
                        sink.sendImpression(
                            network = finalNet,
                            typeName = typeName,
                            placement = info.identifier,
                            creativeIdentifier = info.creativeIdentifier,
                            priceAccuracy = info.priceAccuracy,
                            usd = info.cpm
                        )
                    } catch (e: ActivityNotFoundException) {
                        Log.w("CAS.AI", "Analytics handler have no context")
                    } catch (e: ClassNotFoundException) {
                        if (CasServices.debugMode)
                            Log.d("CAS.AI", "Analytics Class Not Found. $e")
                        analytics.sink = null
                    } catch (e: Throwable) {
                        CasUtils.logError(e, "Analytics: ", e)
                        analytics.sink = null
                    }
                }
            }
            // Tracking needs bit 0x80 or 0x100. Bit 0x400, or bit 0x800 for a Banner ad, diverts
            // positive-priced revenue into the bundle counter, stored under its own key, instead
            // of calling trackImpression.
            if (
                analytics.flags and 0x80 != 0
                || analytics.flags and 0x100 != 0
            ) {
                val ignoreFlags =
                    analytics.flags and 0x400 != 0
                            || analytics.flags and 0x800 != 0 && info.adType == AdType.Banner
                if (!ignoreFlags) {
                    analytics.trackImpression(finalNet, typeName, info.identifier, info.cpm)
                } else if (usd > 0.0) {
                    CasServices.impressionRevenueBundle += (usd * 1000_000.0).roundToLong()
                    val appContext = CasServices.contextService.context
                    if (appContext != null) {
                        try {
                            val prefs = appContext.getSharedPreferences(
                                "com.cleversolutions.ads.file",
                                Context.MODE_PRIVATE
                            )
                            with(prefs.edit()) {
                                putLong(
                                    "impression_revenue_bundle",
                                    CasServices.impressionRevenueBundle
                                )
                                apply()
                            }
                        } catch (e: Throwable) {
                            CasUtils.logError(e, "Edit CAS Prefs failed: ", e)
                        }
                    }
                }
            }
        }
        // For example, this yields "Banner Ad Impression Net | Value: ... | CreativeId: c |
        // UnitId: id", omitting Value for a zero price and CreativeId when it is null.
        val sb = StringBuilder(typeName)
            .append(" Ad Impression ")
            .append(CasUtils.sanitizeName(network))
        if (usd > 0.0)
            sb.append(" | Value: ")
                .append(CasServices.formatForPrice.format(usd))
        val creativeIdentifier = info.creativeIdentifier
        if (creativeIdentifier != null) {
            sb.append(" | CreativeId: ")
                .append(creativeIdentifier)
        }
        sb.append(" | UnitId: ")
            .append(info.identifier)
        Log.i("CAS.AI", sb.toString())
    }

    abstract fun onAgentStarted(agent: AdUnit)

    /**
     * Returns early when services are disabled, the network is empty or there is no adManager. The
     * gate bit is 4 for "LastPage", 2 for a BannerUnit and 1 otherwise, so flags 0x3 let a banner
     * through but drop a "LastPage" unit.
     */
    fun reportAnalyticsEvent(action: String, agent: AdUnit) {
        if (CasServices.isDisabled()) return
        if (agent.network.isEmpty()) return
        val instance = controller.adManager ?: return
        val waterfallName = instance.settings.waterfall ?: ""

        val analytics = CasServices.analytics
        val flag = if (agent.network == "LastPage") {
            4
        } else if (agent is BannerUnit) {
            2
        } else {
            1
        }
        if (analytics.flags and flag != flag) return

        val bundle = Bundle()
        bundle.putString("ad", agent.adType.name)
        bundle.putString("action", action)
        bundle.putString("adapter", (agent.networkInfo as RemoteFieldResolver).adapterName())
        // Only TryShow carries a price: accuracy 2 sends 0, otherwise cpm times 1000 rounded, so
        // 0.75 gives 750. A failure here is logged and the event is still sent.
        if (action == "TryShow") {
            try {
                if (agent.priceAccuracy == 2) {
                    bundle.putLong("price", 0)
                } else {
                    bundle.putLong("price", (agent.cpm * 1000).roundToLong())
                }
            } catch (e: Throwable) {
                CasUtils.logError(e, "Analytics cpm failed: ", e)
            }
        }

        // A null waterfall setting becomes an empty string earlier and is then left out of the
        // bundle.
        if (waterfallName.isNotEmpty())
            bundle.putString("waterfall", waterfallName)

        analytics.logEvent(bundle, "PSV_AdEvent")
    }

    abstract fun onAgentFailed(agent: AdUnit, error: Throwable)

    fun onAdShown(agent: AdUnit) {
        // Makes onAdShown run only once per tracker.
        if (state and 0b01 == 0b01) return
        state = state or 0b01

        val info = AdInfo(agent)
        val creativeId = info.creativeIdentifier
        if (creativeId != null) {
            agent.log("Shown creative: $creativeId")
        } else agent.log("Shown")

        val callback = CallbackTask(listener)
        if (!agent.isWaitForPayments && state and 0b10 != 0b10) {
            recordImpression(agent, info)
            callback[7] = info
        } else {
            callback[5] = info
        }
    }
}
