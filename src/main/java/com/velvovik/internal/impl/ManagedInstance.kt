/*
 * Keeps the state of one placement's ad manager. Construction registers the instance weakly under
 * its id and posts a load job. A remote config then goes through `applyRemoteSettings`, which
 * pushes its values into the shared user info, stored preferences, ads settings, analytics,
 * privacy and consent state before calling `completeInitialization`. That second step tunes
 * network adapters, rebuilds the banner, interstitial and rewarded request managers with the
 * remote floors, marks the instance initialized and queues a listener notification. Showing an
 * interstitial is likewise a posted job, gated by the enabled-types bitmask and the wait time.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import ads.ui.AdManager
import ads.ui.AdSize
import ads.AdType
import ads.ui.ConsentFlowRequest
import ads.PrivacyInfo
import ads.ui.ViewBinder
import com.velvovik.adapters.mintegral.MintegralDispatchTask
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.consent.NetworkRegistry
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.mediation.MediationRequestManager
import com.velvovik.internal.services.CasServices
import com.velvovik.sdk.base.DelayedExecutor
import common.WeakHolder
import core.CasCore
import callbacks.ActionCallback
import utils.CasUtils
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

internal class ManagedInstance(
    init: InitParams
) : AdManager {

    val adUnitId = init.casId
    /**
     * Holds the init listener weakly; listener notification is queued only while it still holds a
     * value.
     */
    val consentHolder = WeakHolder(2, 0)
    @JvmField
    val flowHolder = WeakHolder(2, 0)

    /**
     * Bitmask of enabled ad types: `showInterstitial` needs the bit with value 2, and
     * `completeInitialization` logs the mask in binary.
     */
    var enabledTypes = init.enabledTypes
    /**
     * Starts as an empty config so its fields can be read before any remote config arrives;
     * `applyRemoteSettings` later replaces it or merges into it.
     */
    var settings =
        RemoteConfig(JSONObject())
    /**
     * A repeated non-null hash makes `applyRemoteSettings` return at once; a null hash never does.
     */
    var configHash: String? = null
    /**
     * Banner request managers keyed by size, rebuilt as copies with the remote banner floors in
     * `completeInitialization`.
     */
    var unitMap = HashMap<AdSize, MediationRequestManager>()
    @Volatile
    var initialized: Boolean = false
    /**
     * Built with empty floors, then swapped for copies with the remote floors once the config is
     * applied.
     */
    var interstitialFlow = MediationRequestManager(
        AdType.Interstitial, settings, FloatArray(0), null
    )
    var rewardedFlow = MediationRequestManager(
        AdType.Rewarded, settings, FloatArray(0), null
    )
    var listener: ViewBinder? = null

    override fun getPlacementId(): String {
        return adUnitId
    }

    override fun getFlowHolder(): WeakHolder {
        return flowHolder
    }

    /**
     * Runs after every property above is initialized, so the posted load job sees complete flows;
     * the managers map keeps only a weak reference.
     */
    init {
        init.listener?.let { consentHolder.add(it) }
        interstitialFlow.adManager = this
        rewardedFlow.adManager = this
        CasServices.managers[adUnitId] = WeakReference(this)
        DelayedExecutor.post(ActionTask(this, LOAD_REMOTE_JOB, init))
    }

    /**
     * The last flag holds only when consent status is not 1, the consent flow status is 3, and the
     * policy is "ccpa" or consent is required.
     */
    fun getPrivacyInfo() : PrivacyInfo {
        val privacySettings = CasServices.privacySettings
        return PrivacyInfo(
            configHash,
            this,
            settings.countryCode,
            privacySettings.consentStatus != 1
                    && CasServices.consentFlow.status == 3
                    && (privacySettings.privacyPolicy == "ccpa"
                    || privacySettings.requiresConsent()))
    }

    fun applyRemoteSettings(newSettings: RemoteConfig?, hash: String?) {
        // The hash is stored before the config is checked, so a second "Connection failed" with no
        // config returns here without notifying again.
        if (hash != null && hash == configHash)
            return
        configHash = hash

        if (newSettings != null) {
            if (CasServices.debugMode)
                Log.println(Log.DEBUG, "CAS.AI", "Initialization: apply new remote configuration")
            // In test mode the remote values are merged into the current config; otherwise the
            // config is replaced.
            if (CasServices.isTestMode()) {
                settings.merge(newSettings)
            } else settings = newSettings
        } else {
            // A failed connection only queues a notification and returns, leaving settings as they
            // were; any other null config reapplies the current settings.
            if (hash == "Connection failed") {
                if (consentHolder.value != null)
                    DelayedExecutor.postDelayed(0L, ActionTask(this, NOTIFY_LISTENERS_JOB, null))
                return
            }
        }

        val config = settings
        val privacySettings = CasServices.privacySettings
        // Only a positive interval overrides the shared value.
        if (config.remoteInterval > 0) {
            CasServices.remoteInterval = config.remoteInterval
        }
        CasServices.userInfo.apply {
            config.ipAddress?.let {
                // An address containing ':' is taken as IPv6, any other as IPv4.
                if (it.indexOf(':') != -1)
                    ipV6 = it else ipV4 = it
            }
            // Prefers the config's three-letter code; otherwise it converts the two-letter code
            // through `Locale`, e.g. "US" gives "USA". A code `Locale` can't map throws, is
            // logged, and sets `countryIso3` to null.
            val iso3 = config.countryIso3
            if (iso3 != null) {
                countryIso3 = iso3
            } else {
                val countryCode = config.countryCode
                if (countryCode != null && countryCode.isNotEmpty()) {
                    countryIso3 = try {
                        Locale("en", countryCode).isO3Country
                    } catch (e: Throwable) {
                        CasUtils.logError(e, "Convert Country ISO code 2 to 3: ", e)
                        null
                    }
                }
            }
            config.segment?.let { segment = it }
            config.cohort?.let { cohort = it }

            // Tags are added to the existing sets, which are created on first use, so tags from
            // earlier configs accumulate.
            config.includedTags?.let {
                if (includedTags == null)
                    includedTags = HashSet()
                includedTags?.addAll(it)
            }
            config.excludedTags?.let {
                if (excludedTags == null)
                    excludedTags = HashSet()
                excludedTags?.addAll(it)
            }
            config.extraTags?.let {
                if (extraTags == null)
                    extraTags = HashSet()
                extraTags?.addAll(it)
            }

            // When the config gave no address of either kind, the lookup runs on the executor; a
            // rejected task is only logged.
            if (ipV4 == null && ipV6 == null) {
                try {
                    DelayedExecutor.executor.execute { requestGlobalIp() }
                } catch (e: Throwable) {
                    CasUtils.logError(e, "Call public API to find global IP: ", e)
                }
            }
        }
        // From here `settings` means the shared ads settings, and `config` holds the remote
        // values.
        val settings = CasCore.settings as AdsSettingsImpl
        // With no context, none of the interval or load-mode changes below are applied.
        CasServices.contextService.context?.let { context ->
            try {
                val prefs: SharedPreferences = context.getSharedPreferences(
                    "com.cleversolutions.ads.file",
                    Context.MODE_PRIVATE
                )
                val pf = prefs.edit()

                // For each interval, -1 or lower means unset, so 0 is still a valid override.
                if (config.bannerRefreshInterval > -1) {
                    settings.bannerRefreshInterval = config.bannerRefreshInterval
                    if (CasServices.debugMode)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Banner Ads refresh interval changed to ${config.bannerRefreshInterval} sec"
                        )
                }
                if (config.interstitialInterval > -1) {
                    settings.interstitialInterval = config.interstitialInterval
                    if (CasServices.debugMode)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Interstitial Ads interval changed to ${config.interstitialInterval} sec"
                        )
                }
                if (config.trialAdFreeInterval > -1) {
                    settings.trialAdFreeInterval = config.trialAdFreeInterval
                    if (CasServices.debugMode)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Trial Ad Free interval changed to ${config.trialAdFreeInterval} sec"
                        )
                }
                // A set load mode (0 or more) is saved. An unset one is restored from storage, and
                // stays -1 if nothing was saved.
                val loadMode = settings.loadingMode
                if (loadMode > -1) {
                    pf.putInt("pref_load_mode", loadMode)
                } else {
                    settings.loadingMode = prefs.getInt("pref_load_mode", -1)
                }
                pf.apply()
            } catch (e: Throwable) {
                CasUtils.logError(e, "Edit CAS Prefs failed: ", e)
            }
        }
        CasServices.analytics.apply {
            // Flags are copied from the config only while they still equal 4; test mode then adds
            // the bit 8.
            if (flags == 4) {
                flags = config.analyticsFlags
                if (CasServices.isTestMode())
                    flags = flags or 8
            }
            val percent = config.analyticsPercent
            // Percent 0 to 100 becomes `samplingRate = 1 - percent/100`, e.g. 25 gives 0.75; other
            // values leave the rate unchanged.
            if (percent >= 0 && percent < 101) {
                samplingRate = 1f - percent / 100f
            }
            config.analyticsTag?.let { tracker?.tag = it }
            update()
        }
        privacySettings.apply {
            config.privacyPolicy?.let {
                if (CasServices.debugMode)
                    Log.d("CAS.AI", "Server apply privacy policy: $it")
                this.privacyPolicy = it
            }
            // Only a status still at 0 is touched. Bit 1 enables the consent change and bit 2
            // picks 1 over 2; bits 4 and 8 do the same for `ccpaStatus`. For example, flags 3 set
            // consent to 1 and flags 12 set CCPA to 1.
            val consent3 = config.consentFlags
            if (consentStatus == 0 && (consent3 and 1) == 1)
                consentStatus = if ((consent3 and 2) == 2)
                    1
                else
                    2
            if (ccpaStatus == 0 && (consent3 and 4) == 4)
                ccpaStatus = if ((consent3 and 8) == 8)
                    1
                else
                    2
        }
        CasServices.consentFlow.apply {
            if (config.consentFlowMode > -1) {
                flowMode = config.consentFlowMode
            }
            // The pending flow is cleared before handling, so it is consumed once. Mode 0 settles
            // status at 5 or 4 without UI; any other mode marks `isPresenting` and dispatches the
            // panel.
            pendingFlow?.let { panel ->
                pendingFlow = null

                if (flowMode == 0) {
                    status = if (privacySettings.requiresConsent())
                        5
                    else
                        4
                    onStatusChanged(status)
                } else {
                    if (CasServices.isTestMode())
                        panel.forceTesting = true
                    if (CasServices.debugMode)
                        Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Presented automatically")
                    isPresenting = true
                    DelayedExecutor.dispatch(MintegralDispatchTask(1, this, panel))
                }
            }
        }
        completeInitialization()
    }

    fun completeInitialization() {
        // `rescheduleIfNeeded` receives an `INIT_REMOTE_JOB` task; when it returns true, nothing
        // below runs in this call.
        if (CasServices.rescheduleIfNeeded(ActionTask(this, INIT_REMOTE_JOB, null))) return

        if (CasServices.isTestMode()) {
            val message = "complete in TEST AD MODE for enabled placements: ${enabledTypes.toString(2)}" +
                "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\nMake sure you replace these test ad mode to FALSE before publishing your app.\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            Log.println(Log.ERROR, "CAS.AI", "Initialization [3.8.1] $message")
        } else {
            val message = "complete with id: $adUnitId for enabled placements: " +
                "${enabledTypes.toString(2)} in ${settings.countryCode}"
            Log.println(Log.DEBUG, "CAS.AI", "Initialization [3.8.1] $message")
        }

        settings.apply {
            applied = true
            val registry = CasServices.networkRegistry
            networks.forEachIndexed { index, network ->
                val adapter = registry.findAdapter(network.network)
                if (adapter != null) {
                    // Raise each ad type's eCPM of the adapter to the remote value
                    for (type in 0 until 3) {
                        val ecpm = when (type) {
                            0 -> bannerEcpm
                            1 -> interstitialEcpm
                            2 -> rewardedEcpm
                            else -> null
                        }
                        // Networks match eCPM arrays by index. A missing or shorter array leaves
                        // that type unchanged, and values are only raised, e.g. remote 1.5 over
                        // local 2.0 keeps 2.0.
                        if (ecpm != null && index < ecpm.size) {
                            adapter.adTypeECPM[type] = Math.max(ecpm[index], adapter.adTypeECPM[type])
                        }
                    }
                    NetworkRegistry.applyNetwork(network, this, adapter)
                }
            }
            // After all networks are applied, adapters flagged for early init are started,
            // skipping null entries.
            registry.adapters.values.forEach {
                if (it != null && it.isEarlyInit()) {
                    it.initialize()
                }
            }
            // Set before the floors are rebuilt below; it is volatile, so other threads see the
            // change.
            initialized = true
        }

        // Each banner key's best fit adds a bit (1, 2 or 4), e.g. banner plus medium rectangle
        // gives 5.
        var usingBannerSizes = 0
        unitMap = unitMap.entries
            .associateTo(HashMap<AdSize, MediationRequestManager>(unitMap.size)) { (key, unit) ->
                when (key.findBestFit()) {
                    AdSize.BANNER -> usingBannerSizes = usingBannerSizes or 1
                    AdSize.LARGE_BANNER -> usingBannerSizes = usingBannerSizes or 2
                    AdSize.MEDIUM_RECTANGLE -> usingBannerSizes = usingBannerSizes or 4
                }
                key to unit.copyWithFloors(settings, settings.bannerEcpm)
            }

        // The stored mask is OR-ed with the new one, so sizes from earlier runs are kept, and it
        // is written only when it gains a bit (stored 1 with new 4 becomes 5).
        if (usingBannerSizes != 0) {
            CasUtils.getPreferences(CasServices.contextService.getContext()).apply {
                try {
                    val current = getInt("using_banner_size", 0)
                    val newValue = usingBannerSizes or current
                    if (current != newValue) {
                        edit().putInt("using_banner_size", newValue).apply()
                    }
                } catch (t: Throwable) {
                    CasUtils.logError(t, "Save banner size: ", t)
                }
            }
        }

        interstitialFlow = interstitialFlow.copyWithFloors(settings, settings.interstitialEcpm)
        rewardedFlow = rewardedFlow.copyWithFloors(settings, settings.rewardedEcpm)
        // Pending network configs are cleared only after every flow has been copied with the new
        // floors.
        settings.networks.forEach {
            it.pendingConfig = null
        }

        // Posted with zero delay so listeners run through the executor rather than inside this
        // call.
        if (consentHolder.value != null)
            DelayedExecutor.postDelayed(0L, ActionTask(this, NOTIFY_LISTENERS_JOB, null))
    }

    /**
     * Looks up the device's global IP through the deferred runner's task 18, which asks the
     * service named by the system property [GLOBAL_IP_URL_PROPERTY]. Blocking, so it runs on the
     * executor.
     */
    private fun requestGlobalIp() = androidx.constraintlayout.helper.widget.DeferredTaskRunner(CasServices.userInfo, 18).run()

    /**
     * Returns silently, without calling the callback, when interstitials are disabled or a
     * positive wait remains. The wait is logged in whole seconds, e.g. 4500 ms as 4. `type`
     * becomes the presenter's `retryCount`.
     */
    fun showInterstitial(type: Int, activity: Activity, callback: ActionCallback?) {
        if ((enabledTypes and 2) == 2) {
            val waitTime = CasUtils.getInterstitialWaitTime()
            if (waitTime > 0) {
                if (CasServices.debugMode)
                    Log.d(
                        "CAS.AI",
                        "Interstitial ad will be available in ${waitTime / 1000} seconds"
                    )
                return
            }

            val presenter = AdPresenter(interstitialFlow, callback)
            presenter.retryCount = type
            DelayedExecutor.post(ActionTask(this, SHOW_AD_JOB, presenter, activity, 0))
        }
    }

    /**
     * Shows with type 0.
     */
    override fun showAd(activity: Activity, callback: ActionCallback?) {
        showInterstitial(0, activity, callback)
    }

    /**
     * Job codes that `ActionTask` receives to select its action.
     */
    companion object {
        private const val LOAD_REMOTE_JOB: Byte = 1
        private const val SHOW_AD_JOB: Byte = 4
        private const val NOTIFY_LISTENERS_JOB: Byte = 15
        private const val INIT_REMOTE_JOB: Byte = 19

        /** The system property with the address that answers the device's global IP. */
        const val GLOBAL_IP_URL_PROPERTY = "cas.ip.url"
    }
}
