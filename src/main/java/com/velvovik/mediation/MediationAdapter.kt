/*
 * Runs a network adapter's initialization state machine and passes shared settings from
 * CasServices and CasCore through to subclasses. initialize() verifies the adapter, records
 * listeners and calls startInit. startInit defers while the network is locked, runs initMain and
 * schedules a 15-second timeout check. The subclass reports the outcome through onInitialized or
 * dispatch, both of which reach finishInit; it sets READY or ERROR and notifies listeners, and an
 * InitRunnable resets an error after 30 seconds. lockInitializeNetwork and unlockInitializeNetwork
 * edit the shared locked list and restart an adapter that was waiting on it.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.CallSuper
import androidx.annotation.EmptySuper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import ads.ui.AdManager
import ads.AdSettings
import ads.ui.AdSize
import core.CasCore
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.DelayedExecutor
import errors.AdTypeNotImplementedException
import kotlin.reflect.KClass
import org.json.JSONException
import utils.CasUtils

abstract class MediationAdapter(val net: String) {
    /**
     * Holds one of the companion STATE_ codes. It starts at NOT_READY and is compared only for
     * equality.
     */
    internal var state = STATE_NOT_READY
    internal var errorMessage: String? = null
    /**
     * The three slots are returned by reference through adTypeECPM, so writes through that getter
     * change this array.
     */
    private val adTypeEcpm = FloatArray(3)
    /**
     * Stays null until a listener registers. It is dropped after a success or an exception in
     * startInit, but kept after finishInit reports an error.
     */
    private var listeners: ArrayList<InitListener>? = null
    var appID: String = ""

    abstract val requiredVersion: String

    @get:Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract val versionAndVerify: String

    abstract val adapterVersion: String

    fun getMetaData(key: String): String? {
        return try {
            // A value that is not a String throws ClassCastException, which is logged and turned
            // into null. A missing key also yields null.
            CasServices.metadata[key] as String?
        } catch (e: Throwable) {
            CasUtils.logError(e, "Get CAS Metadata: ", e)
            null
        }
    }

    @EmptySuper
    @WorkerThread
    open fun getVerifyError(): String? = null

    open fun isWaterfallAllowedWithBidding(): Boolean = false

    @EmptySuper
    @WorkerThread
    @Throws(JSONException::class)
    open fun prepareSettings(info: MediationInfo) {}

    val privacySettings: PrivacySettings
        get() = CasServices.privacySettings

    val isAvoidAndroid8ANRAllowed: Boolean
        get() = (CasServices.flags and 1) != 1

    val isDemoAdMode: Boolean
        get() = CasServices.isTestMode()

    val contextService: ContextService
        get() = CasServices.contextService

    val userID: String?
        get() = CasServices.userID

    open val networkClass: KClass<*>
        get() = MediationAdapter::class

    @EmptySuper
    @WorkerThread
    open fun getIntegrationError(context: Context): String? = null

    @WorkerThread
    open fun isEarlyInit(): Boolean = false

    @EmptySuper
    @MainThread
    open fun initMainFromSecondProcess(context: Context) {}

    open fun supportBidding(): Int = 1031

    @EmptySuper
    @WorkerThread
    @Throws(JSONException::class)
    open fun initBidding(
        baseType: Int,
        info: MediationInfo,
        androidAdSize: AdSize?
    ): BiddingUnit? = null

    @WorkerThread
    open fun connectToOwnMediation(unit: BiddingUnit) {
    }

    val settings: AdSettings
        get() = CasCore.settings

    @WorkerThread
    @Throws(JSONException::class)
    open fun initBanner(info: MediationInfo, size: AdSize): BannerUnit {
        // This default fails; adapters support an ad type only by overriding its init method.
        throw AdTypeNotImplementedException()
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initInterstitial(info: MediationInfo): AdUnit {
        throw AdTypeNotImplementedException()
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initRewarded(info: MediationInfo): AdUnit {
        throw AdTypeNotImplementedException()
    }

    open fun initAppOpenAd(settings: String, manager: AdManager): AppOpenUnit? {
        return null
    }

    abstract fun initMain()

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(className: String, constName: String): String {
        // Reads a static field via get(null). A missing class gives "", but a missing field throws
        // NoSuchFieldException from getDeclaredField.
        return CasUtils.findClass(className)?.getDeclaredField(constName)?.get(null)?.toString() ?: ""
    }

    fun getRemoteField(
        priceFloor: Int, size: AdSize?, isAmazonPricing: Boolean,
        isBannerAutoSize: Boolean
    ): String {
        // Builds a new resolver on each call and always passes the key "rtb".
        return RemoteFieldResolver(null, null, 15).resolve(
            "rtb", priceFloor, size, isAmazonPricing,
            isBannerAutoSize
        )
    }

    @WorkerThread
    internal fun initialize(listener: InitListener? = null) {
        // Subclasses may override isInitialized. When it reports true, the state machine is
        // skipped and state is forced to READY.
        if (isInitialized) {
            state = STATE_READY
            errorMessage = null
            listener?.onMediationInitialized(this)
            return
        }
        when (state) {
            // While initialization is running, a listener is stored once by equality and hears the
            // result later through notifyListeners.
            STATE_INITIALIZING -> if (listener != null) {
                val listeners = listeners
                if (listeners != null) {
                    if (listeners.none { it == listener }) {
                        this.listeners?.add(listener)
                    }
                } else {
                    this.listeners = arrayListOf(listener)
                }
            }

            // These states answer at once. The listener sees the current state and is not stored.
            STATE_ERROR,
            STATE_NOT_SUPPORT -> listener?.onMediationInitialized(this)

            else -> {
                // Reached from NOT_READY, from LOCKED_ANOTHER_ACTIVE_NETWORK, or from READY when
                // an overridden isInitialized is false. Failed verification leaves the listener
                // without any callback.
                if (validateBeforeInit()) {
                    if (listener != null) {
                        val listeners = listeners
                        if (listeners != null) {
                            if (listeners.none { it == listener }) {
                                this.listeners?.add(listener)
                            }
                        } else {
                            this.listeners = arrayListOf(listener)
                        }
                    }
                    // Must precede startInit, whose guard returns early for any other state.
                    state = STATE_INITIALIZING
                    startInit()
                }
            }
        }
    }

    internal fun startInit() {
        // This guard makes a late InitRunnable(1) a no-op once the adapter has succeeded or
        // failed.
        if (state != STATE_INITIALIZING && state != STATE_LOCKED_ANOTHER_ACTIVE_NETWORK) return

        val lockedNetworks = CasServices.networkRegistry.lockedNetworks
        // A locked adapter notifies its listeners with the locked state but keeps them for the
        // restart from unlockInitializeNetwork.
        if (lockedNetworks != null && lockedNetworks.contains(net)) {
            if (CasServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed init cause by locked another network")
            }
            state = STATE_LOCKED_ANOTHER_ACTIVE_NETWORK
            errorMessage = "Delayed init cause by locked another network"
            notifyListeners()
            return
        }

        // A restarted locked adapter is initializing again from here.
        state = STATE_INITIALIZING
        errorMessage = null
        if (CasServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Begin")
        }

        try {
            initMain()
            // initMain may finish synchronously or change state itself, so the 15000 ms timeout is
            // scheduled only when it is still pending.
            if (!isInitialized && state == STATE_INITIALIZING) {
                DelayedExecutor.post(15000, InitRunnable(0, this))
            }
        } catch (e: ActivityNotFoundException) {
            if (CasServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed to wait Activity")
            }
            // Retry when an Activity becomes available, or after a short delay
            val delayRunnable = InitRunnable(1, this)
            // State stays INITIALIZING so the retried startInit passes its guard. If postponing is
            // refused, it retries after 2000 ms, and no timeout is scheduled on this path.
            if (!CasServices.postponeUntilActivity(delayRunnable)) {
                DelayedExecutor.post(2000, delayRunnable)
            }
        } catch (e: Throwable) {
            state = STATE_ERROR
            // A missing SDK class is reported as "SDK Not Found" without logging a stack trace.
            errorMessage = if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                "SDK Not Found"
            } else {
                Log.e("CAS.AI", "Initialization [$net] failed: ${e.javaClass.name}", e)
                e.message
            }
            notifyListeners()
            // Unlike finishInit's error path, this clears the list, so listeners added later start
            // a new list.
            listeners = null
        }
    }

    @WorkerThread
    fun lockInitializeNetwork(network: String) {
        val locks = CasServices.networkRegistry
        val lockedNetworks = locks.lockedNetworks
        if (lockedNetworks == null) {
            // Duplicates are allowed: locking "x" twice adds two entries, and ArrayList.remove
            // drops one, so "x" stays locked until it is unlocked twice.
            locks.lockedNetworks = arrayListOf(network)
        } else {
            lockedNetworks.add(network)
        }
    }

    @WorkerThread
    fun unlockInitializeNetwork(network: String) {
        val locks = CasServices.networkRegistry
        val lockedNetworks = locks.lockedNetworks
        lockedNetworks?.remove(network)
        // Only the adapter registered under that name restarts, and only if it was waiting on a
        // lock. It then rechecks the remaining locks.
        locks.adapters[network]?.let { adapter ->
            if (adapter.state == STATE_LOCKED_ANOTHER_ACTIVE_NETWORK) {
                adapter.startInit()
            }
        }
    }

    private fun notifyListeners() {
        listeners?.let {
            for (listener in it) {
                listener.onMediationInitialized(this)
            }
        }
    }

    fun log(message: String) {
        if (CasServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "In [$net] $message")
        }
    }

    @WorkerThread
    open fun migrateToMediation(network: String, flags: Int, info: MediationInfo) {
        onUserPrivacyChanged(privacySettings)
    }

    open val isInitialized: Boolean
        get() = state == STATE_READY

    internal val adTypeECPM: FloatArray
        get() = adTypeEcpm

    fun skipInitialize() {
        // Marks the adapter ready without running initMain, and only from NOT_READY.
        if (state == STATE_NOT_READY) state = STATE_READY
    }

    /**
     * Warning logs are output always, regardless of debug mode.
     */
    fun warning(message: String) {
        Log.println(Log.WARN, "CAS.AI", "In [$net] $message")
    }

    @CallSuper
    open fun onInitializeTimeout() {
        // A timeout sets NOT_SUPPORT rather than ERROR, so InitRunnable(2) never resets it and
        // initialize answers at once afterwards. Overrides must call super.
        state = STATE_NOT_SUPPORT
        errorMessage = TIMEOUT_ERROR
        Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] $TIMEOUT_ERROR")
        notifyListeners()
    }

    private fun finishInit(initializeError: String?) {
        // With a null error, state becomes READY and the default isInitialized turns true, so the
        // error branch below is skipped.
        if (initializeError == null) {
            if (CasServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Successes")
            }
            state = STATE_READY
            errorMessage = null
        }
        // A null error with an overridden isInitialized that stays false is still treated as a
        // failure, using the fixed text.
        if (!isInitialized) {
            val errorText = initializeError ?: "Adapter logic error. Override isInitialized is wrong!"
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] $errorText")
            // Resets the error state later so initialization can be retried
            val delayRunnable = InitRunnable(2, this)
            // InitRunnable(2) resets this state to NOT_READY 30000 ms later, after which
            // initialize can try again.
            state = STATE_ERROR
            errorMessage = errorText
            DelayedExecutor.post(30000, delayRunnable)
        }
        notifyListeners()
        // On error the listeners stay registered, so they hear the outcome of a retry too.
        if (initializeError == null) {
            listeners = null
        }
    }

    @EmptySuper
    open fun onUserPrivacyChanged(privacy: PrivacySettings) {}

    @EmptySuper
    open fun onDebugModeChanged(enable: Boolean) {}

    @EmptySuper
    open fun onMuteAdSoundsChanged(mute: Boolean) {}

    fun onInitialized(error: String? = null, timeoutMillis: Int = 10) {
        // finishInit runs on DelayedExecutor after timeoutMillis (10 ms by default), not inside
        // the caller's stack.
        DelayedExecutor.post(timeoutMillis) { finishInit(error) }
    }

    internal fun validateBeforeInit(): Boolean {
        // An exception from getVerifyError becomes its toString as the error, and an empty string
        // counts as no error.
        val error = (try {
            getVerifyError()
        } catch (e: Throwable) {
            e.toString()
        })?.ifEmpty { null }
        if (error != null) {
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] Verification failed: $error")
            state = STATE_ERROR
            errorMessage = error
            return false
        }
        return true
    }

    companion object {
        /**
         * These codes are only compared for equality, so their numbers imply no order.
         */
        const val STATE_NOT_READY = 1
        const val STATE_READY = 0
        const val STATE_INITIALIZING = 2
        const val STATE_ERROR = 52
        const val STATE_NOT_SUPPORT = 40
        const val STATE_LOCKED_ANOTHER_ACTIVE_NETWORK = 71

        private const val TIMEOUT_ERROR = "canceled by time out"

        /**
         * Ends the adapter's initialization with [error], null for success.
         */
        @JvmStatic
        fun dispatch(adapter: MediationAdapter, error: String?) {
            // Calls finishInit directly, unlike onInitialized, which posts it with a delay.
            adapter.finishInit(error)
        }
    }
}
