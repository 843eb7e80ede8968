package com.velvovik.internal.services

import android.content.Context
import android.os.Bundle
import com.velvovik.internal.consent.ConsentController
import com.velvovik.internal.consent.NetworkRegistry
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.CancelableTask
import core.CasCore
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import utils.CasUtils

/**
 * Process-wide state of the ad SDK: managers by cas id, session flags, context, network, privacy,
 * consent, analytics and the adapter registry.
 */
object CasServices {

    /** Managers by cas id, held weakly. */
    @JvmField
    val managers = HashMap<String, WeakReference<*>>()

    @JvmField
    val metadata = HashMap<String, String>()

    /** Bit 1 session set up, 2 test mode, 4 test device, 8 forced debug. */
    @JvmField
    var sessionFlags = 0

    /** Bit 1 turns the Android 8 ANR workaround off. */
    @JvmField
    var flags = 0

    @JvmField
    var debugMode = false

    @JvmField
    var remoteInterval = 0

    @JvmField
    var userID: String? = null

    @JvmField
    val device = DeviceInfo()

    @JvmField
    val userInfo = UserInfo()

    @JvmField
    var contextService = AppContextProvider()

    @JvmField
    var network = NetworkStateManager(null, null)

    @JvmField
    val privacySettings = PrivacyState()

    @JvmField
    val consentFlow = ConsentController()

    @JvmField
    val analytics = Analytics()

    @JvmField
    val networkRegistry = NetworkRegistry()

    @JvmField
    internal var returnToAppAd: ReturnToAppAd? = null

    @JvmField
    var session: Session? = null

    /** Follows the app's activities once startLifecycle has run; null before. */
    @JvmField
    var lifecycle: ActivityTracker? = null

    /** Job that pauses the managers after the app was left; a resume cancels it. */
    @JvmField
    var pauseTask: CancelableTask? = null

    /**
     * Locale.US keeps a dot separator on any device locale; 1.5 gives "1.50000".
     */
    @JvmField
    val formatForPrice = DecimalFormat("0.00000", DecimalFormatSymbols(Locale.US))

    @JvmField
    var impressionDepth = 0

    @JvmField
    var impressionRevenue = 0L

    @JvmField
    var impressionRevenueBundle = 0L

    @JvmField
    var adapterSettings: Map<String, String>? = null

    /** Runs that wait for the consent form to close. */
    private val deferred = ArrayList<Runnable>()

    /** Remembers the context of the app and returns the provider that gives it out. */
    @JvmStatic
    fun provideContext(context: Context): AppContextProvider {
        // Attaching an activity runs the runnables waiting for one.
        contextService.attach(context)
        return contextService
    }

    /**
     * Registers the activity follower with the provider's application; each resume posts the task
     * that [resumeTask] makes.
     */
    @JvmStatic
    fun startLifecycle(provider: AppContextProvider, resumeTask: (ActivityTracker) -> Runnable) {
        val service = ActivityTracker(resumeTask)
        // Set before registering, so it is present for the first callback.
        lifecycle = service
        // Throws when no context is set or the application context is not an Application.
        provider.getApplication().registerActivityLifecycleCallbacks(service)
    }

    /**
     * Milliseconds left of the trial ad-free period, which runs for the setting's seconds from
     * the app's install; 0 once it is over or when the install time is unknown.
     */
    @JvmStatic
    fun trialAdFreeTimeLeft(): Long {
        // Interval is in seconds.
        val interval = CasCore.settings.trialAdFreeInterval
        val context = contextService.context
        if (interval <= 0 || context == null) return 0L
        // Any failure to read the package info counts as unknown install time.
        val installed = try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Throwable) {
            return 0L
        }
        // Interval 3600 s with 1000 s since install gives (3600 - 1000) * 1000 = 2,600,000 ms.
        return maxOf(0L, installed + interval * 1000L - System.currentTimeMillis())
    }

    /**
     * Bit 2 of sessionFlags.
     */
    @JvmStatic
    fun isTestMode() = (sessionFlags and 2) == 2

    /** True once the activity that was handed in is gone or finishing. */
    @JvmStatic
    fun isAppPaused() = contextService.getActivity() == null && contextService.hasActivity

    /** Whether the integration network, the test suite that TestSuiteRunner opens, is in the app. */
    @JvmStatic
    fun hasNetwork() = CasUtils.findClass("com.velvovik.testsuite.TestSuiteActivity") != null

    /**
     * Only a configuration that sets the analytics flags to 0 disables; the default 4 keeps it
     * enabled.
     */
    @JvmStatic
    fun isDisabled() = analytics.flags == 0

    /**
     * Always 0: banners are not delayed.
     */
    @JvmStatic
    fun bannerDelayMs(): Int = 0

    @JvmStatic
    fun applyAdapterSettings(settings: Map<String, String>) {
        // Stored by reference, so the caller's later changes to the map show through.
        adapterSettings = settings
    }

    /**
     * Keeps the task for ConsentController.finishFlow while the consent form is on screen.
     */
    @JvmStatic
    fun rescheduleIfNeeded(task: Runnable): Boolean {
        // Adding and runDeferred's copy-and-clear share this lock, so a task is either run or
        // kept, never lost.
        synchronized(deferred) {
            if (!consentFlow.isPresenting) return false
            deferred.add(task)
            return true
        }
    }

    /** Runs the tasks kept by rescheduleIfNeeded. */
    @JvmStatic
    fun runDeferred() {
        // Run outside the lock, so a task may add new deferred tasks for the next run.
        val tasks = synchronized(deferred) {
            ArrayList(deferred).also { deferred.clear() }
        }
        tasks.forEach { it.run() }
    }

    /** Holds the runnable until an activity is resumed; false when one is on screen. */
    @JvmStatic
    fun postponeUntilActivity(task: Runnable): Boolean {
        // Queued tasks run from AppContextProvider.attach when an activity is next attached.
        if (contextService.getActivity() != null) return false
        contextService.pendingOnActivity.add(task)
        return true
    }

    class DeviceInfo {
        @JvmField
        var deviceId: String? = null
    }

    class UserInfo {
        var ipV4: String? = null
        var ipV6: String? = null
        var countryIso3: String? = null
        var segment: String? = null
        var cohort: String? = null
        var includedTags: HashSet<String>? = null
        var excludedTags: HashSet<String>? = null
        var extraTags: HashSet<String>? = null
    }

    class Session {
        @JvmField
        var deadline = 0L
    }

    /** The analytics switches that the remote configuration sets. */
    class Analytics {
        /** Stays 4 until the remote configuration sets it. */
        @JvmField
        var flags = 4

        @JvmField
        var samplingRate = 1f

        @JvmField
        var priceMultiplier = 1f

        @JvmField
        var tracker: Tracker? = null

        @JvmField
        var sink: Sink? = null

        fun update() {
            // Does nothing while no tracker is set.
            tracker?.flags = flags
        }

        fun logEvent(bundle: Bundle, name: String) {
            // Events are dropped while no tracker is set.
            tracker?.events?.add(name to bundle)
        }

        fun trackImpression(network: String, typeName: String, identifier: String, usd: Double) {
            val bundle = Bundle()
            bundle.putString("ad_platform", network)
            bundle.putString("ad_format", typeName)
            bundle.putString("ad_unit_name", identifier)
            // The amount is in US dollars, as the parameter name gives it.
            bundle.putDouble("value", usd)
            logEvent(bundle, "ad_impression")
        }
    }

    /** Receives the analytics events of the session. */
    class Tracker {
        var tag: String? = null
        var flags = 0
        val events = ArrayList<Pair<String, Bundle>>()
    }

    /** Forwards impressions to an outside analytics service. */
    interface Sink {
        fun sendImpression(
            network: String,
            typeName: String,
            placement: String,
            creativeIdentifier: String?,
            priceAccuracy: Int,
            usd: Double
        )
    }
}
