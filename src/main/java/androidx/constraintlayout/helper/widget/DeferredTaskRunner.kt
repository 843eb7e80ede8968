/*
 * Runs one deferred call, chosen by an integer code, on an object passed in untyped, so a single
 * Runnable class can be posted for many unrelated jobs. Each branch casts the target to the type
 * it expects, so a code paired with the wrong target throws ClassCastException when the task runs,
 * not when it is built. Several branches reach non-public library members through callServed,
 * which looks each member up by name on every run. Code 16 starts lifecycle tracking with a
 * factory that wraps each tracked object in a new runner with code 17, which links those two
 * branches.
 */
package androidx.constraintlayout.helper.widget

import action.PendingAction
import ads.AdType
import android.app.Application
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import app.validation.MultiCallback
import app.validation.Validator
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.exoplayer2.ui.b
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.chartboost.sdk.impl.c
import com.chartboost.sdk.impl.gd
import com.chartboost.sdk.impl.o9_2
import com.velvovik.adapters.bigo.BigoNativeAd
import com.velvovik.adapters.bigo.BigoNativeContent
import com.velvovik.adapters.pangle.PangleNativeAd
import com.velvovik.adapters.pangle.PangleNativeContent
import com.velvovik.adapters.vungle.VungleNativeAd
import com.velvovik.adapters.vungle.VungleNativeContent
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.services.CasServices
import com.google.android.material.carousel.CarouselLayoutManager
import core.CasCore
import drm.DrmSession
import registry.Registration
import sync.PendingCounter
import task.DeferredTask
import utils.CasUtils
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.util.regex.Pattern
import sg.bigo.ads.api.NativeAd

/**
 * Runnable that makes the deferred call on [target] selected by [taskId].
 */
class DeferredTaskRunner(
    @JvmField val target: Any,
    @JvmField val taskId: Int
) : Runnable {
    /**
     * Codes 0 to 28 have their own branches except 26, which, like any other unlisted value, falls
     * through to the else branch.
     */
    override fun run() {
        when(taskId) {
            // The lambda is looked up with no parameter types, and the Carousel is passed as its
            // receiver.
            0 -> callServed(Carousel::class.java, "lambda\$updateItems\$0", target as Carousel)
            // The receiver is null because the member is static, and the parameter classes must
            // match the declared signature exactly, which is why the primitive int class is given
            // rather than the boxed Integer class.
            1 -> callServed(
                Class.forName("androidx.fragment.app.FragmentTransition"), "setViewVisibility", null,
                ArrayList::class.java to (target as ArrayList<*>), Int::class.javaPrimitiveType!! to View.INVISIBLE
            )
            2 -> (target as Fragment).startPostponedEnterTransition()
            3 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            4 -> b.b(target as b)
            5 -> MessagingServiceImpl.b(target as AppLovinCommunicatorMessage)
            6 -> MaxNativeAdView.c(target as MaxNativeAdView)
            7 -> MaxAdPlacer.b(target as MaxAdPlacer)
            8 -> c.a(target as c)
            9 -> gd.a(target as gd)
            10 -> o9_2.a(target as o9_2)
            11 -> {
                val adapter = target as BigoNativeAd
                // A safe cast: if the stored ad is missing or of another type, nothing is built
                // and the adapter keeps its current view and content.
                var nativeAd = adapter.nativeAd as? NativeAd
                if (nativeAd != null) {
                    val container = BigoNativeContent(nativeAd)
                    val view = container.createView(adapter, adapter.size)
                    // The view is stored even when it is null, which replaces any earlier view.
                    // Content is set only when a view was produced, so a failed build leaves the
                    // earlier content in place.
                    adapter.adView = view
                    if (view != null) {
                        adapter.content = container
                    }
                }
            }
            12 -> {
                val adapter = target as PangleNativeAd
                var nativeAd = adapter.nativeAd as? PAGNativeAd
                if (nativeAd != null) {
                    val container = PangleNativeContent(nativeAd, adapter)
                    val view = container.createView(adapter, adapter.size)
                    // Unlike the Bigo and Vungle branches, this one assigns only the view and
                    // never the content.
                    adapter.adView = view
                }
            }
            13 -> {
                val adapter = target as VungleNativeAd
                // No type check is made here, so any non-null stored ad is wrapped.
                val nativeAd = adapter.nativeAd
                if (nativeAd != null) {
                    val container = VungleNativeContent(nativeAd)
                    val view = container.createView(adapter, adapter.size)
                    adapter.adView = view
                    if (view != null) {
                        adapter.content = container
                    }
                }
            }
            14 -> {
                val presenter = target as AdPresenter

                // A timeout for a presenter that is no longer current does nothing, so a stale
                // task cannot fail a newer impression.
                if (presenter == AdPresenter.current) {
                    AdPresenter.timeoutTask = null
                    CasUtils.log(Log.ERROR, presenter.controller.name, ": Restart launcher activity so impression failed")
                    // The agent is read before reset and passed to finish, so finish gets the
                    // value that was held when the timeout fired.
                    val manager = presenter.agent
                    presenter.reset()
                    presenter.reportFail(0, null)
                    presenter.finish(manager)
                }
            }
            15 -> (target as View).isSelected = true
            16 -> {
                val application = target as Application
                val services = CasServices
                // Tracking starts only while no lifecycle exists, so later runs do nothing here.
                if (CasServices.lifecycle == null) {
                    services.startLifecycle(CasServices.provideContext(application)) { DeferredTaskRunner(it, 17) }
                }
            }
            17 -> {
                val service = target as com.velvovik.internal.services.ActivityTracker
                // Only the first resume after a pause does the return-to-app work. The flag is
                // cleared at once, so repeated resume calls skip this block.
                if (service.paused) {
                    service.paused = false

                    val logDebug = CasServices.debugMode

                    if (logDebug) Log.d("CAS.AI", "Activity Resumed")

                    service.lastResumeTime = System.currentTimeMillis()

                    val activity = CasServices.contextService.getActivity()
                    val showAd = CasServices.returnToAppAd

                    if (activity != null && showAd != null) {
                        // skipNext suppresses exactly one resume and is then cleared.
                        if (showAd.skipNext) {
                            showAd.skipNext = false
                        } else {
                            // The ad holds its manager weakly. Once the manager is collected, the
                            // return-to-app ad itself is dropped.
                            val mediationManager = (showAd.holder.value as WeakReference<*>?)?.get() as ManagedInstance?

                            if (mediationManager == null) {
                                if (logDebug) Log.d("CAS.AI", "Destroy Return to App Ad with no Mediation manager")
                                CasServices.returnToAppAd = null
                            } else if (AdPresenter.current == null) {
                                val interstitialFlag = AdType.Interstitial.toFlag()
                                // Every bit of the interstitial flag must be set in the manager's
                                // enabled types.
                                if ((mediationManager.enabledTypes and interstitialFlag) == interstitialFlag) {
                                    val adsTime = System.currentTimeMillis()

                                    if (showAd.returnNotBefore > adsTime) {
                                        if (logDebug) Log.d("CAS.AI", "Skip Return to App Ad with short time user left")
                                    } else {
                                        val lastShownTime = AdPresenter.lastShowTime.get()
                                        val interval = CasCore.settings.interstitialInterval
                                        // The interval in seconds becomes milliseconds and is
                                        // raised to at least 60000, and a negative interval counts
                                        // as 0. For a last show at time t, an interval of 90
                                        // allows the ad from t + 90000, while an interval of 20 or
                                        // -5 allows it from t + 60000.
                                        val lastInterstitialTime = lastShownTime + maxOf(1000L * (if (interval >= 0) interval else 0), 60000L)

                                        if (adsTime < lastInterstitialTime) {
                                            if (logDebug) Log.d("CAS.AI", "Skip Return to App Ad with interval after last Interstitial Ad")
                                        } else if (CasServices.trialAdFreeTimeLeft() > 0) {
                                            if (logDebug) Log.d("CAS.AI", "Skip Return to App Ad with trial ad free period")
                                        } else {
                                            if (logDebug) Log.d("CAS.AI", "Trigger Interstitial Ad by 'Return to App'")

                                            try {
                                                // Any throwable from showing is logged and
                                                // swallowed, so the manager cleanup below still
                                                // runs.
                                                mediationManager.showInterstitial(500, activity, showAd.listener)
                                            } catch (e: Throwable) {
                                                CasUtils.logError(e, "Return to App Ad failed: ", e)
                                            }
                                        }
                                    }
                                } else if (logDebug) {
                                    Log.d("CAS.AI", "Skip Return to App Ad with disabled Interstitial ads processing")
                                }
                            }
                        }
                    }
                }

                // Runs whenever the app is not paused, whether or not the resume block above did
                // anything. It cancels the pending pause task and prunes collected managers.
                if (!CasServices.isAppPaused()) {
                    CasUtils.cancel(CasServices.pauseTask)

                    // Iterating over a copy lets entries be removed from the map inside the loop
                    // without a ConcurrentModificationException.
                    for (entry in CasServices.managers.entries.toList()) {
                        val manager = (entry.value as WeakReference<*>).get() as ManagedInstance?
                        // The map holds managers weakly; the entry of one that has been collected
                        // is dropped.
                        if (manager == null) {
                            CasServices.managers.remove(entry.key)
                        }
                    }
                }
            }
            18 -> {
                val service = target as CasServices.UserInfo
                try {
                    // This is a blocking network read, so the task must not run on the main
                    // thread. Failures only get logged, and neither field changes. The address is
                    // the setting that ManagedInstance's look-up reads.
                    val ip = URL(System.getProperty(ManagedInstance.GLOBAL_IP_URL_PROPERTY)).readText().trim()
                    // Any colon counts as IPv6 with no further check. Otherwise four dot-separated
                    // runs of digits count as IPv4, and a run may have any length or value.
                    if (ip.contains(':')) {
                        service.ipV6 = ip
                    } else if (Pattern.compile("^([0-9]+?\\.){3}([0-9]+)$").matcher(ip).matches()) {
                        service.ipV4 = ip
                    } else {
                        Log.w("CAS.AI", "Invalid ip: '$ip'")
                    }
                } catch (e: Throwable) {
                    CasUtils.logError(e, "Call public API to find global IP: ", e)
                }
            }
            19 -> (target as PendingAction).perform()
            20 -> {
                val validator = target as Validator
                val state = validator.currentState()
                // The same state goes to dispatch both directly and inside a MultiCallback built
                // with a count of 2. The observer is notified only after dispatch returns.
                validator.dispatch(state, 1028, MultiCallback(state, 2))
                validator.observer.notifyChanged()
            }
            21 -> {
                val registration = target as Registration
                // The removed flag makes removal happen once: a later run skips both the callback
                // and the list removal. The callback runs before the registration leaves its
                // owner's list.
                if (!registration.removed) {
                    registration.callback?.onRemoved(registration.key)
                    registration.owner.registrations.remove(registration)
                    registration.removed = true
                }
            }
            22 -> (target as DrmSession).release(null)
            23 -> {
                val counter = target as PendingCounter
                // All reads and writes of pending happen under the lock, and runs after the
                // counter has finished are ignored. Going from 1 to 0 completes the counter. A run
                // that takes it below zero, such as 0 to -1, records an IllegalStateException as
                // the failure instead of completing.
                synchronized(counter.lock) {
                    if (!counter.finished) {
                        counter.pending -= 1
                        if (counter.pending <= 0L) {
                            if (counter.pending < 0L) {
                                counter.failure = IllegalStateException()
                            } else {
                                counter.complete()
                            }
                        }
                    }
                }
            }
            24 -> (target as DeferredTask).execute()
            // The keyline refresh that later Material versions post here is not in the served
            // 1.9.0; the layout pass that it asks for is.
            25 -> (target as CarouselLayoutManager).requestLayout()
            27 -> {
                // The side sheet's settling step: the pending flag is cleared first so the re-post
                // can be scheduled again. While the drag helper is still settling, the step is
                // re-posted; otherwise a sheet left in state 2 is moved straight to the target.
                callServed(Class.forName("com.google.android.material.sidesheet.SideSheetBehavior\$StateSettlingTracker"), "lambda\$new\$0", target)
            }
            // The primitive boolean class is required for the lookup, and true is passed as the
            // argument.
            28 -> callServed(Class.forName("com.google.android.material.textfield.ClearTextEndIconDelegate"), "animateIcon", target, Boolean::class.javaPrimitiveType!! to true)
            else -> {
                // The drop-down's end icon follows its popup: the popup's showing state is read
                // once, so the icon and the stored dirty flag always agree.
                callServed(Class.forName("com.google.android.material.textfield.DropdownMenuEndIconDelegate"), "lambda\$afterEditTextChanged\$3", target)
            }
        }
    }
}

/**
 * Runs the served library's member [name] of [owner] on [target] (null for a static member). The
 * library keeps these members private or package-private, so they are reached by reflection.
 */
private fun callServed(owner: Class<*>, name: String, target: Any?, vararg args: Pair<Class<*>, Any?>) {
    // getDeclaredMethod finds only members declared on owner itself, not inherited ones, and needs
    // exact parameter classes. If no member matches, NoSuchMethodException reaches the caller.
    val method = owner.getDeclaredMethod(name, *args.map { it.first }.toTypedArray())
    // Turning off the access check is what allows private and package-private members to be
    // invoked.
    method.isAccessible = true
    try {
        method.invoke(target, *args.map { it.second }.toTypedArray())
    } catch (e: InvocationTargetException) {
        // Rethrowing the wrapped cause means callers see the member's own exception, just as with
        // a direct call.
        throw e.targetException
    }
}
