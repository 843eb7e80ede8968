package com.velvovik.mediation

import ads.AdDetails
import ads.AdType
import android.app.Activity
import android.content.Context
import android.util.Log
import com.velvovik.adapters.mintegral.MintegralDispatchTask
import com.velvovik.internal.content.ImpressionTracker
import com.velvovik.internal.impl.ActionTask
import com.velvovik.internal.services.CasServices
import com.velvovik.sdk.base.DelayedExecutor

/**
 * A loadable ad of one network. A network adapter creates it; the waterfall or the bidding manager
 * starts its request, and the presenter shows it.
 */
abstract class AdUnit(val unitId: String) : MediationUnit(), AdDetails {
    private var creativeId: String? = null
    private var waitForPayments = false
    internal var listener: ImpressionTracker? = null

    override var adType: AdType = AdType.Interstitial

    /**
     * 0 for a bid price, 1 for a waterfall floor, 2 for an unknown price.
     */
    override var priceAccuracy = 1

    override val identifier: String
        get() = unitId

    override val creativeIdentifier: String?
        get() = creativeId

    override val network: String
        get() = super.network

    override var cpm: Double
        get() = super.cpm
        set(value) {
            super.cpm = value
        }

    val isWaitForPayments: Boolean
        get() = waitForPayments

    val context: Context
        get() = CasServices.contextService.getContext()

    fun setCreativeIdentifier(id: String?) {
        creativeId = id
    }

    fun setWaitForPayments(wait: Boolean) {
        waitForPayments = wait
    }

    internal fun setContentListener(listener: ImpressionTracker?) {
        this.listener = listener
    }

    /**
     * Loaded means statusCode is STATUS_LOADED; subclasses may override this.
     */
    open fun isAdCached(): Boolean = statusCode == STATUS_LOADED

    open fun isShowWithoutNetwork(): Boolean = false

    /**
     * Starts the request: the load itself runs on the main thread in [onRequestMainThread].
     */
    override fun beginRequest() {
        // The status is set before posting, so callbacks that arrive early pass the STATUS_LOADING
        // checks.
        statusCode = STATUS_LOADING
        // Clears the error of an earlier failed request.
        error = null
        DelayedExecutor.post(ActionTask(this, 11))
    }

    override fun onRequestTimeout() {
        // Code 5 with no delay; ignored when the unit is no longer loading.
        onRequestFailed("Timeout", 5, -1)
    }

    /**
     * Loads the ad; the network's callbacks end in [onAdLoaded] or [onAdFailedToLoad].
     */
    open fun onRequestMainThread() {}

    fun onAdLoaded() {
        // Only posts a task and returns at once.
        DelayedExecutor.post(ActionTask(this, 0))
    }

    fun onRequestSuccess() {
        // A success after a timeout or failure is ignored, so the manager hears one outcome per
        // request.
        if (statusCode != STATUS_LOADING) return
        statusCode = STATUS_LOADED
        log("Loaded")
        manager?.onUnitLoaded(this)
    }

    fun onAdFailedToLoad(code: Int) {
        onAdFailedToLoad(null, code)
    }

    /**
     * Posted, like onAdLoaded; a delay of -1 means none.
     */
    fun onAdFailedToLoad(message: String?, code: Int, delay: Int = -1) {
        DelayedExecutor.post(CallbackTask(this, message, code, delay))
    }

    fun onRequestFailed(message: String, code: Int, delay: Int) {
        // A failure after success or timeout is ignored, so the manager hears one outcome per
        // request.
        if (statusCode != STATUS_LOADING) return
        setErrorDelay(message, failedStatus(code), delay)
        log("Failed: $message")
        manager?.onUnitFailed(this)
    }

    /**
     * Marks the unit failed with [status] and [message]; the hold-back [delay] (-1 for none) is not
     * applied here: the waterfall simply moves on.
     */
    fun setErrorDelay(message: String, status: Int, delay: Int) {
        statusCode = status
        error = message
    }

    abstract fun showAd(activity: Activity)

    /**
     * Shows the ad on [activity]; a throw from the network is reported as a show failure.
     */
    fun show(activity: Activity) {
        MintegralDispatchTask(2, this, activity).run()
    }

    fun onAdShown() {
        listener?.onAdShown(this)
    }

    fun onAdClosed() {
        // Nothing is posted once disposeAd has cleared the listener.
        listener?.let { DelayedExecutor.post(ActionTask(this, 4, it, null, 1)) }
    }

    fun onAdClicked() {
        log("Clicked")
    }

    fun onAdFailedToShow(error: Throwable) {
        listener?.let { DelayedExecutor.post(ActionTask(this, 12, it, error, 1)) }
    }

    open fun onDestroyMainThread(oldNative: Any) {}

    /**
     * Hands [oldNative] to [onDestroyMainThread] on the main thread.
     */
    fun destroyMainThread(oldNative: Any?) {
        // Null is ignored; nothing is posted.
        if (oldNative != null) {
            DelayedExecutor.post { ActionTask(this, 22, oldNative).call() }
        }
    }

    open fun disposeAd() {
        statusCode = 0
        // Clearing the listener stops later shown, closed and show-failure events from reaching
        // it.
        listener = null
    }

    fun log(message: String) {
        log(message, false)
    }

    fun log(message: String, force: Boolean) {
        // Debug lines are written only in debug mode or when forced; warnings are always written.
        if (force || CasServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${adType.name} [$network] $message")
        }
    }

    fun warning(message: String) {
        Log.println(Log.WARN, "CAS.AI", "${adType.name} [$network] $message")
    }
}
