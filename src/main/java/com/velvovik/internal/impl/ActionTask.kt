/*
 * Wraps one deferred ad-library operation as a task that can be run or called, choosing the work
 * by an action code and by the kind of target. With type 0 the target is a ManagedInstance, and
 * the actions drive initialization, per-format load requests, ad type toggles and the shared
 * Return to App ad. With any other type the target is an AdUnit, and the task forwards load,
 * impression and destroy events to it. run returns nothing. Its effects land on the target, its
 * payloads or shared CasServices state such as metadata, consent flow, session flags and the
 * network registry.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.util.Log
import ads.AdCallback
import ads.AdType
import ads.ui.ViewBinder
import common.InitCallback
import com.applovin.impl.pt
import com.velvovik.internal.InitializationRequest
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.consent.ListenerNode
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.content.ImpressionTracker
import com.velvovik.internal.integration.TestSuiteRunner
import com.velvovik.internal.services.AppContextProvider
import com.velvovik.internal.services.CasServices
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.internal.services.ReturnToAppAd
import com.velvovik.mediation.AdUnit
import com.velvovik.sdk.base.DelayedExecutor
import core.CasCore
import utils.CasUtils
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import org.json.JSONObject

/**
 * A single deferred action, selected by its action code. Type 0 means the target is a
 * ManagedInstance, and type 1 means it is an AdUnit. The Callable path returns a value,
 * while the Runnable path performs the action.
 */
internal class ActionTask : Runnable, Callable<Any?> {
    /**
     * The object the action works on. Its class follows from type, and every branch casts it
     * without checking.
     */
    private val target: Any
    /**
     * Selects the branch in run and call. The same code means different things per type: 4 shows
     * an AdPresenter for a manager but reports an impression start for an AdUnit.
     */
    private val action: Byte
    /**
     * First payload, cast per action: InitParams for 1, AdType for 7, AdCallback for 16,
     * ImpressionTracker for AdUnit actions 4 and 12. extra holds the second payload, such as the
     * Activity for 4, the enable flag for 7 or the Throwable for AdUnit action 12.
     */
    private val arg: Any?
    private val extra: Any?
    private var type: Int

    constructor(target: ManagedInstance, action: Byte, arg: Any? = null) {
        this.target = target
        this.action = action
        this.arg = arg
        this.type = 0
        extra = null
    }

    constructor(target: AdUnit, action: Byte, arg: Any? = null) {
        this.target = target
        this.action = action
        this.arg = arg
        this.extra = null
        this.type = 1
    }

    /**
     * Used when a second payload is needed or the type is set explicitly. Type 0 must come with a
     * ManagedInstance target, and any other type with an AdUnit target.
     */
    constructor(target: Any, action: Byte, arg: Any?, extra: Any?, type: Int) {
        this.target = target
        this.action = action
        this.arg = arg
        this.extra = extra
        this.type = type
    }

    /**
     * Returns Unit for every type 0 action, whatever the code. For AdUnit targets it returns true
     * only when action 22 with a non-null arg destroys the unit, and false otherwise.
     */
    override fun call(): Any? {
        if (type == 0) {
            // 15: deliver the initialization result to the queued listeners
            if (action.toInt() == 15) {
                target as ManagedInstance
                // The consent holder's value is the head of a singly linked ListenerNode chain
                // whose values are InitCallback listeners.
                val info = target.getPrivacyInfo()
                val dispatcher = target.consentHolder
                var callback = dispatcher.value as ListenerNode?
                while (callback != null) {
                    // next is read before the listener runs, so a listener that edits its own node
                    // does not change which node is visited next.
                    val next = callback.next as ListenerNode?
                    try {
                        (callback.value as InitCallback).onInitialized(info)
                    } catch (e: Throwable) {
                        // A throwing listener is logged and skipped, and the rest of the chain is
                        // still notified.
                        Log.e("CAS", "From event", e)
                    }
                    callback = next
                }
                // On a connection failure the chain is kept, so a later run of action 15 notifies
                // the same listeners again.
                if (info.error != "Connection failed") dispatcher.value = null
            }
            return Unit
        } else if (action.toInt() == 22 && arg != null) {
            (target as AdUnit).onDestroyMainThread(arg)
            return true
        }
        return false
    }

    override fun run() {
        if (type != 0) {
            // Each successful branch returns early, and each failure assigns error once in its
            // catch, so reaching the warning below always means a failure.
            val error: Throwable
            when (action.toInt()) {
                0 -> {
                    try {
                        (target as AdUnit).onRequestSuccess()
                        return
                    } catch (e: Throwable) {
                        error = e
                    }
                }

                4 -> {
                    try {
                        (arg as ImpressionTracker).onAgentStarted(target as AdUnit)
                        return
                    } catch (e: Throwable) {
                        error = e
                    }
                }

                11 -> {
                    try {
                        (target as AdUnit).onRequestMainThread()
                        return
                    } catch (e: Throwable) {
                        try {
                            (target as AdUnit).onAdFailedToLoad(e.toString(), 0, 360000)
                            return
                        } catch (ee: Throwable) {
                            error = ee
                        }
                    }
                }

                else -> {
                    try {
                        // Codes other than 0, 4, 11 and 12 do nothing for AdUnit targets.
                        if (action.toInt() == 12) {
                            (arg as ImpressionTracker).onAgentFailed(target as AdUnit, extra as Throwable)
                        }
                        return
                    } catch (e: Throwable) {
                        error = e
                    }
                }
            }
            (target as AdUnit).warning("Action $action exception: $error")
            return
        }
        // 1: apply the builder settings and start the initialization
        if (action.toInt() == 1) {
            target as ManagedInstance
            val request = arg as InitParams
            // Builder metadata is copied into the global metadata map, so an existing key is
            // overwritten by the builder's value.
            val extras = request.metadata
            if (extras.isNotEmpty()) {
                val config = CasServices.metadata
                var iterator = extras.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    config[entry.key] = entry.value
                }
            }
            // Builder consent fields are copied onto the existing consent flow only when both are
            // present. A null activity or policy URL in the builder keeps the current value. With
            // no flow yet, the builder's request becomes it.
            val debug = CasServices.consentFlow.flow
            if (debug != null) {
                val simulation = request.consentFlow
                if (simulation != null) {
                    simulation.activity?.let {
                        debug.activity = it
                    }
                    simulation.privacyPolicyUrl?.let {
                        debug.privacyPolicyUrl = it
                    }
                    debug.debugGeography = simulation.debugGeography
                    debug.forceTesting = simulation.forceTesting
                }
            } else CasServices.consentFlow.flow = request.consentFlow
            // The consent request becomes the pending flow that applyRemoteSettings presents.
            CasServices.consentFlow.pendingFlow = CasServices.consentFlow.flow
            // Adapter settings are optional, and without them the registry keeps its current
            // settings.
            request.adapterSettings?.let {
                CasServices.applyAdapterSettings(it)
            }
            val context = (CasServices.contextService as AppContextProvider).getApplication()
            // A network manager is created only when none reports connectivity yet. If creation
            // fails, the error is logged and initialization goes on with the old one.
            if (CasServices.network.getConnectivity() == null) {
                try {
                    CasServices.network = NetworkStateManager(context, DelayedExecutor.mainHandler)
                } catch (e: Throwable) {
                    CasUtils.logError(e, "NetworkStateManager: ", e)
                }
            }
            val flags = CasServices.sessionFlags
            // Bit 1 of sessionFlags marks this block as done, so the test-device, debug-property
            // and test-suite checks run once per process even if initialization repeats.
            if ((flags and 1) != 1) {
                CasServices.sessionFlags = flags or 1
                val device = CasServices.device
                val deviceId = device.deviceId
                if (deviceId != null) {
                    if (CasCore.settings.testDeviceIDs.contains(deviceId)) {
                        Log.w("CAS.AI", "Test ads mode is activated because your device is listed for testing")
                        // Bits 2 and 4 are set together here, while the builder's testMode below
                        // sets only bit 2.
                        CasServices.sessionFlags = CasServices.sessionFlags or 6
                    } else {
                        Log.i(
                            "CAS.AI",
                            "To get test ads on this device, set \nCAS.settings.testDeviceIDs = setOf(\"" +
                                device.deviceId + "\")"
                        )
                    }
                }
                if (request.testMode) {
                    CasServices.sessionFlags = CasServices.sessionFlags or 2
                }
                if (CasServices.isTestMode()) {
                    Log.i("CAS.AI", "Test ads mode is applied to the session")
                }
                if (CasUtils.getSystemProperty("debug.clever.ads.solutions.enabled") == "1") {
                    Log.w("CAS.AI", "Force debug mode by System property")
                    CasServices.sessionFlags = CasServices.sessionFlags or 8
                    CasServices.debugMode = true
                    var whitelist = CasUtils.getSystemProperty("debug.clever.ads.solutions.whitelist")
                    // An empty value or "." counts as unset, so the property can be cleared
                    // without deleting it.
                    if (whitelist != null && (whitelist.isEmpty() || whitelist == ".")) whitelist = null
                    // A whitelist lists adapters to keep and a filter lists adapters to drop. With
                    // network names A, B and C, whitelist "A,C" disables only B, while filter "B"
                    // gives the same result.
                    val disabled: List<String>? = if (whitelist != null) {
                        val names = CasUtils.getNetworkNames().toMutableList()
                        names.removeAll(whitelist.split(','))
                        names
                    } else {
                        var filter = CasUtils.getSystemProperty("debug.clever.ads.solutions.filter")
                        if (filter != null && (filter.isEmpty() || filter == ".")) filter = null
                        filter?.split(',')
                    }
                    if (disabled != null) {
                        val adapters = CasServices.networkRegistry.adapters
                        for (name in disabled) {
                            Log.println(Log.WARN, "CAS.AI", "Adapter [$name] disabled by System property")
                            // Setting a registry entry to null disables that adapter for the
                            // session.
                            adapters[name] = null
                        }
                    }
                    var testSuite = CasUtils.getSystemProperty("debug.clever.ads.solutions.testsuit")
                    if (testSuite == null || testSuite.isEmpty() || testSuite == ".") testSuite = null
                    if (testSuite != null) {
                        if (testSuite == "cas") {
                            val runner = TestSuiteRunner(target)
                            if (runner.activityClass != null) {
                                // The CAS test suite is scheduled only when the runner found an
                                // activity class to open. Any other value is left in metadata
                                // under OpenTestSuit.
                                DelayedExecutor.schedule(2000, runner)
                            }
                        } else {
                            CasServices.metadata["OpenTestSuit"] = testSuite
                        }
                    }
                }
            }
            val appContext = (CasServices.contextService as AppContextProvider).getApplication().applicationContext
            val configKey = CasUtils.getConfigKey(target)
            // The current cache format is tried first, and the legacy store only when it holds
            // nothing for this key.
            var cachedConfig: RemoteConfig? = CasUtils.readConfig(appContext, configKey)
            if (cachedConfig == null) cachedConfig = CasUtils.readLegacyConfig(appContext, configKey)
            val isTest = CasServices.isTestMode()
            val casId = target.adUnitId
            if (isTest) {
                if (CasServices.debugMode) {
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "Initialization [DEMO] Ad configuration applied for Test only"
                    )
                }
                // Test mode builds its configuration from the testMediationData metadata JSON, or
                // from an empty object when that is missing, empty or not a String.
                val testData = try {
                    CasServices.metadata["testMediationData"] as String?
                } catch (e: Throwable) {
                    CasUtils.logError(e, "Get CAS Metadata: ", e)
                    null
                }
                val settings =
                    if (!testData.isNullOrEmpty()) RemoteConfig(JSONObject(testData)) else RemoteConfig(JSONObject())
                if (settings.admobAppId == null) {
                    settings.admobAppId = "ca-app-pub-3940256099942544~3347511713"
                }
                target.settings = settings
                // The cached config is merged into the object just assigned to target.settings, so
                // the merge changes the manager's settings too.
                if (cachedConfig != null) settings.merge(cachedConfig)
                if (target.listener == null) {
                    val lastPageAd = ViewBinder()
                    // A fresh ViewBinder becomes the listener only when its
                    // permission_result_callback string is non-empty. Otherwise an error is logged
                    // and the listener stays null.
                    target.listener = if ((lastPageAd.permission_result_callback as String).isEmpty()) {
                        Log.e(
                            "CAS.AI",
                            "Last Page Ad should always have a non-empty destination URL. Please fill ad fields and try again to apply the content."
                        )
                        null
                    } else lastPageAd
                }
                // An id without a dot finishes test initialization locally with no config and no
                // error. An id with a dot falls through to the network request below.
                if (!casId.contains('.')) {
                    target.applyRemoteSettings(null, null)
                    return
                }
            } else if (cachedConfig != null) {
                target.settings = cachedConfig
                // A fresh cache finishes initialization without a request. A stale one stays as
                // target.settings while the request below refreshes it.
                if (cachedConfig.isFresh) {
                    if (CasServices.debugMode)
                        Log.println(
                            Log.DEBUG,
                            "CAS.AI",
                            "Initialization: remote configuration applied from cache"
                        )
                    target.applyRemoteSettings(cachedConfig, null)
                    return
                }
            } else {
                target.settings = RemoteConfig(JSONObject())
            }
            // Every path that did not return above ends here with a remote request.
            try {
                val initialization = InitializationRequest(appContext, target)
                initialization.prepare(appContext, casId, target.enabledTypes)
                initialization.run()
            } catch (e: Throwable) {
                CasUtils.logError(e, "Initialization. Invalid request body: ", e)
                // If building or sending the request throws, the cached config, which may be null,
                // is applied with a "Verification failed" error.
                target.applyRemoteSettings(cachedConfig, "Verification failed")
            }
        } else if (action.toInt() == 2) {
            target as ManagedInstance
            val activeFormat = target.interstitialFlow
            // Any state except 4 is reset to 0 before requesting, and state 4 is kept as it is.
            if (activeFormat.state != 4)
                activeFormat.state = 0
            activeFormat.performRequest()
        } else if (action.toInt() == 3) {
            target as ManagedInstance
            val activeFormat = target.rewardedFlow
            if (activeFormat.state != 4)
                activeFormat.state = 0
            activeFormat.performRequest()
        } else if (action.toInt() == 4) {
            arg as AdPresenter
            arg.show(extra as Activity)
        } else if (action.toInt() == 7) {
            // 7: enable or disable an ad type for the manager
            target as ManagedInstance
            arg as AdType
            extra as Boolean
            // Each AdType maps to one bit. With enabledTypes 3, enabling the type whose flag is 4
            // gives 7, and later disabling flag 2 gives 5.
            val type = arg.toFlag()
            if (extra) {
                target.enabledTypes = target.enabledTypes or type
                CasUtils.saveAdTypes(
                    CasUtils.getPreferences(
                        (CasServices.contextService as AppContextProvider).getApplication()
                    ), target.enabledTypes
                )
                // Enabling starts loading at once: every banner-like controller in unitMap for
                // flag 1, and an auto-request on the interstitial or rewarded flow for flags 2 and
                // 4.
                when (type) {
                    1 -> for ((_, controller) in target.unitMap) {
                        controller.performRequest()
                    }

                    2 -> target.interstitialFlow.performAutoRequest()
                    4 -> target.rewardedFlow.performAutoRequest()
                }
            } else {
                // Disabling only clears the bit in memory. Preferences are not written and no load
                // is cancelled.
                target.enabledTypes = target.enabledTypes and type.inv()
            }
        } else if (action.toInt() == 11) {
            pt.s(arg)
            throw NullPointerException()
        } else if (action.toInt() == 16) {
            // Replaces any Return to App ad held globally, whichever manager owned it.
            CasServices.returnToAppAd = ReturnToAppAd(target as ManagedInstance, arg as AdCallback)
        } else if (action.toInt() == 17) {
            // 17: drop the Return to App ad when it belongs to this manager
            if (CasServices.returnToAppAd != null) {
                val manager = target as ManagedInstance
                val current = CasServices.returnToAppAd
                val owner = if (current != null) {
                    (current.holder.value as WeakReference<*>?)?.get() as ManagedInstance?
                } else null
                // The global ad is dropped when its owner has been collected or is this manager.
                // An ad owned by another live manager is left alone.
                if (owner == null || owner == manager) {
                    if (CasServices.debugMode) Log.d(
                        "CAS.AI",
                        "Destroy Return to App Ad"
                    )
                    CasServices.returnToAppAd = null
                }
            }
            return
        } else if (action.toInt() == 18) {
            val nextAd: ReturnToAppAd? = CasServices.returnToAppAd
            if (nextAd != null) {
                // Only sets a flag on the current ad. With no Return to App ad registered, nothing
                // is recorded.
                nextAd.skipNext = true
                if (CasServices.debugMode) Log.d(
                    "CAS.AI",
                    "The next 'Return to App' ad will be skip"
                )
            }
            return
        } else if (action.toInt() == 15) {
            // Routes to call so a run delivers the same listener notifications as a call.
            call()
        } else if (action.toInt() == 19) {
            (target as ManagedInstance).completeInitialization()
        }
    }

}
