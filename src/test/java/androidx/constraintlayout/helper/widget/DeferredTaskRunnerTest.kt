/*
 * Each test builds a real or lightly faked target, runs DeferredTaskRunner on it with one task id,
 * sometimes more than once, and then inspects the target to show which step ran and how it handles
 * repeats, empty input and failures. Robolectric provides the application, activities and main
 * looper, so tests that expect posted work idle that looper before asserting. Several tests change
 * process-wide values such as CasServices fields, CasCore.settings, a system property and
 * AdPresenter.lastShowTime, and reset them at the end. The ad test polls with AdTestApp.waitFor
 * because loading and callbacks arrive later rather than during the run call.
 */
package androidx.constraintlayout.helper.widget

import ads.AdCallback
import ads.AdType
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.MotionScene
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.validation.Validator
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.velvovik.adapters.bigo.BigoNativeAd
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.mediation.AdTestApp
import com.velvovik.internal.services.CasServices
import com.velvovik.internal.services.ReturnToAppAd
import com.velvovik.internal.services.ActivityTracker
import com.velvovik.service.ConfigServer
import core.CasCore
import drm.DrmSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import player.Period
import player.PlayerImpl
import player.Timeline
import registry.Registration
import registry.Registry
import sg.bigo.ads.api.NativeAd
import source.PeriodId
import sync.PendingCounter
import ru.syronix.qrvhod.R
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/** DeferredTaskRunner(target, taskId).run() makes the deferred call that taskId selects. */
@RunWith(RobolectricTestRunner::class)
class DeferredTaskRunnerTest {

    @Test
    fun pendingCounterCompletesAtZeroAndFailsBelowIt() {
        // Starts with two pending; task 23 lowers the count by one per run, so after the first run
        // one is left and the counter is not finished.
        val counter = PendingCounter(2)
        DeferredTaskRunner(counter, 23).run()
        assertFalse(counter.finished)
        // Three runs in all against a start of 2, so exactly one run comes after the count has
        // reached 0.
        repeat(2) { DeferredTaskRunner(counter, 23).run() }
        // Finished at 0; the later decrement is ignored.
        assertTrue(counter.finished && counter.failure == null && counter.pending == 0L)
        val over = PendingCounter(0)
        // Two runs from 0 end at -1, so only one of them lowered the count; the failure stored is
        // an IllegalStateException.
        repeat(2) { DeferredTaskRunner(over, 23).run() }
        assertTrue(over.failure is IllegalStateException && over.pending == -1L)
    }

    @Test
    fun ownTasksReachTheirTargets() {
        val owner = Registry()
        val removed = ArrayList<Any?>()
        // The callback records what it receives, and the assertion below shows that this is the
        // registration's key.
        val registration = Registration(owner, "key", Registration.Callback { removed.add(it) })
        owner.registrations.add(registration)
        // Task 21 runs twice, yet the callback sees the key once and the registry ends empty, so
        // the second run has no effect once the registration is removed.
        repeat(2) { DeferredTaskRunner(registration, 21).run() }
        assertEquals(listOf<Any?>("key"), removed)
        assertTrue(owner.registrations.isEmpty())

        val session = DrmSession()
        DeferredTaskRunner(session, 22).run()
        assertEquals(0, session.referenceCount)

        val player = PlayerImpl().apply {
            playbackInfo.timeline = Timeline(Period("a", 0, 0L))
            playbackInfo.periodId = PeriodId("a", -1, -1, -1)
        }
        // The player-released event reaches the collector's listeners, which must be PlaybackListeners.
        val collector = Validator(player).apply { observer.add("not a listener") }
        // assertThrows passes only when the cast fails, so the exception itself shows that task 20
        // delivered the event to the observer set.
        assertThrows(ClassCastException::class.java) { DeferredTaskRunner(collector, 20).run() }

        // Task 1 is the fragment transition's step that hides the transitioning views.
        val views = arrayListOf(View(RuntimeEnvironment.getApplication()))
        DeferredTaskRunner(views, 1).run()
        assertEquals(View.INVISIBLE, views[0].visibility)
    }

    @Test
    fun globalIpLookUpAsksTheConfiguredAddress() {
        // Each case is the server's reply, the expected ipV4 and the expected ipV6: a four-part
        // reply with a trailing newline is stored trimmed as ipV4, an IPv6 reply fills only ipV6,
        // and a three-part number or HTML fills neither field.
        val cases = listOf(
            Triple("203.0.113.7\n", "203.0.113.7", null), Triple("2001:db8::1", null, "2001:db8::1"),
            Triple("1.2.3", null, null), Triple("<html>", null, null)
        )
        for ((answer, ipV4, ipV6) in cases) {
            val server = ConfigServer.start(answer)
            val info = CasServices.UserInfo()
            // The property is set just before the run, so task 18 reads the lookup URL at run
            // time, and each case points it at its own server.
            System.setProperty(ManagedInstance.GLOBAL_IP_URL_PROPERTY, server.url())
            DeferredTaskRunner(info, 18).run()
            // The server is stopped and the property cleared before asserting, so a failed case
            // does not leave either behind for the next case or test.
            server.stop()
            System.clearProperty(ManagedInstance.GLOBAL_IP_URL_PROPERTY)
            // The reply is passed as the assert message, so a failure names the case.
            assertEquals(answer, ipV4, info.ipV4)
            assertEquals(answer, ipV6, info.ipV6)
        }
        // No address set: the failure is only logged.
        val info = CasServices.UserInfo()
        DeferredTaskRunner(info, 18).run()
        // run() returning normally is also part of this check: with no URL the failure does not
        // escape task 18.
        assertTrue(info.ipV4 == null && info.ipV6 == null)
    }

    @Test
    fun nativeAdViewIsBuiltOnlyForALoadedAd() {
        // The application context is supplied before task 11 builds any view.
        CasServices.provideContext(RuntimeEnvironment.getApplication())
        val bigo = BigoNativeAd("bigo")
        // This NativeAd overrides only the title and description.
        bigo.nativeAd = object : NativeAd {
            override fun getTitle() = "Bigo title"
            override fun getDescription() = "Bigo text"
        }
        DeferredTaskRunner(bigo, 11).run()
        // The built view is a ViewGroup whose first child is a TextView showing the title, and
        // content exposes that same view.
        assertEquals("Bigo title", ((bigo.adView as ViewGroup).getChildAt(0) as TextView).text)
        assertSame(bigo.adView, bigo.content!!.view)
        val empty = BigoNativeAd("none")
        DeferredTaskRunner(empty, 11).run()
        // With no nativeAd set, task 11 leaves adView null.
        assertNull(empty.adView)
    }

    @Test
    fun servicesAreSetUpOnceAndFollowTheActivities() {
        // Cleared first, so the test sees task 16 create the lifecycle service itself.
        CasServices.lifecycle = null
        val application = RuntimeEnvironment.getApplication()
        DeferredTaskRunner(application, 16).run()
        val service = CasServices.lifecycle!!
        // A second run on the same application keeps the first instance, so setup happens only
        // once.
        DeferredTaskRunner(application, 16).run()
        assertSame(service, CasServices.lifecycle)

        // The service's paused flag follows this activity's pause and resume without the test
        // calling it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        activity.pause()
        assertTrue(service.paused)
        activity.resume()
        // Without idling, the posted resume work would still be queued and paused would still read
        // true.
        shadowOf(Looper.getMainLooper()).idle()
        // The posted resume task cleared the flag and kept the resume time.
        assertTrue(!service.paused && service.lastResumeTime > 0)
        // Reset so later tests that use CasServices start with no lifecycle service.
        CasServices.lifecycle = null
    }

    @Test
    fun presenterWatchdogAndReturnToAppGates() {
        val app = AdTestApp("inter-1")
        val settings = CasCore.settings
        try {
            // The watchdog and trigger checks below need a cached interstitial, so the test polls
            // until the single bidding unit reports one.
            app.release()
            assertTrue(AdTestApp.waitFor {
                app.manager.interstitialFlow.biddingManager.units.singleOrNull()?.ad?.isAdCached() == true
            })
            // Watchdog: a stale presenter is left alone, the current one fails and is reset.
            val failures = ArrayList<String>()
            // Collects show failures; exactly one is expected, from the current presenter.
            val listener = object : callbacks.ActionCallback() {
                override fun onShowFailed(message: String) {
                    failures.add(message)
                }
            }
            // This presenter was never shown and so is not AdPresenter.current; task 14 on it
            // should report nothing, which the later count of one supports.
            DeferredTaskRunner(AdPresenter(app.manager.interstitialFlow, listener), 14).run()
            val presenter = AdPresenter(app.manager.interstitialFlow, listener)
            presenter.retryCount = 60000
            presenter.show(app.activity.get())
            assertSame(presenter, AdPresenter.current)
            // On the current presenter, task 14 clears AdPresenter.current and the agent; the
            // failure report comes later, hence the wait below.
            DeferredTaskRunner(presenter, 14).run()
            assertTrue(AdPresenter.current == null && presenter.agent == null)
            assertTrue(AdTestApp.waitFor { failures.size == 1 })

            // Reset in the finally block, together with the return-to-app ad, the last show time
            // and the two settings.
            CasServices.debugMode = true
            var closed = 0
            val ad = ReturnToAppAd(app.manager, object : AdCallback {
                override fun onClosed() {
                    closed++
                }
            })
            CasServices.returnToAppAd = ad
            // The tracker gets a factory that wraps any target into a task-17 runner, while the
            // test also runs task 17 on the tracker directly.
            val service = ActivityTracker { DeferredTaskRunner(it, 17) }
            // Each call marks the tracker paused, runs task 17 as a resume, and returns the latest
            // log line under the CAS.AI tag that mentions Return to App, or null; clearing the log
            // first keeps earlier decisions out of the result.
            fun resume(): String? {
                ShadowLog.clear()
                service.paused = true
                DeferredTaskRunner(service, 17).run()
                return ShadowLog.getLogsForTag("CAS.AI").map { it.msg }.lastOrNull { it.contains("Return to App") }
            }
            // Not paused since the last resume: nothing happens.
            DeferredTaskRunner(service, 17).run()
            // lastResumeTime staying 0 shows that the unpaused run returned before storing any
            // time.
            assertEquals(0L, service.lastResumeTime)
            // skipNext makes one resume log nothing and is used up by it, so it reads false
            // afterwards.
            ad.skipNext = true
            assertNull(resume())
            assertFalse(ad.skipNext)

            // A return-not-before time one minute ahead makes this resume count as a short
            // absence.
            ad.returnNotBefore = System.currentTimeMillis() + 60000
            assertEquals("Skip Return to App Ad with short time user left", resume())
            ad.returnNotBefore = 0
            // The gap after the last interstitial is at least 60 s, or the interval when longer.
            AdPresenter.lastShowTime.set(System.currentTimeMillis() - 30000)
            // 30 s since the last show is below the 60 s floor.
            assertEquals("Skip Return to App Ad with interval after last Interstitial Ad", resume())
            AdPresenter.lastShowTime.set(System.currentTimeMillis() - 61000)
            // 61 s passes the 60 s floor, but a 90 s interval raises the required gap, so the ad
            // is still skipped.
            settings.interstitialInterval = 90
            assertEquals("Skip Return to App Ad with interval after last Interstitial Ad", resume())
            settings.interstitialInterval = 0
            // With the interval back at 0, an unlimited trial ad-free period is the next gate
            // checked.
            settings.trialAdFreeInterval = Int.MAX_VALUE
            assertEquals("Skip Return to App Ad with trial ad free period", resume())
            settings.trialAdFreeInterval = 0
            val types = app.manager.enabledTypes
            // Clearing only the interstitial bit of the enabled flags blocks the trigger; the
            // original flags are put back right after.
            app.manager.enabledTypes = types and AdType.Interstitial.toFlag().inv()
            assertEquals("Skip Return to App Ad with disabled Interstitial ads processing", resume())
            app.manager.enabledTypes = types

            // The watchdog destroyed the shown unit: the trigger needs the reloaded one.
            assertTrue(AdTestApp.waitFor {
                app.manager.interstitialFlow.biddingManager.units.singleOrNull()?.ad?.isAdCached() == true
            })
            // With every gate open and a cached ad, the resume shows the interstitial.
            assertEquals("Trigger Interstitial Ad by 'Return to App'", resume())
            // The close callback arrives after the show, so it is polled.
            assertTrue(AdTestApp.waitFor { closed == 1 })

            // Every resume also drops the entries of collected managers.
            CasServices.managers["gone"] = WeakReference<Any>(null)
            // With the holder cleared the ad has no manager, so this resume destroys it and unsets
            // CasServices.returnToAppAd.
            ad.holder.value = null
            assertEquals("Destroy Return to App Ad with no Mediation manager", resume())
            assertNull(CasServices.returnToAppAd)
            // Only the live manager's id is left; the entry whose reference is empty was removed
            // by the same resume.
            assertEquals(setOf(app.manager.adUnitId), CasServices.managers.keys)
        } finally {
            // Shared values changed above are reset here even when an assertion fails, and the app
            // is stopped last.
            CasServices.debugMode = false
            CasServices.returnToAppAd = null
            AdPresenter.lastShowTime.set(0)
            settings.interstitialInterval = 0
            settings.trialAdFreeInterval = 0
            app.stop()
        }
    }

    @Test
    fun servedLibraryStepsRunOnTheLibrariesOwnObjects() {
        // One activity hosts every view, and the CoordinatorLayout root holds the motion layout,
        // the sheet, the recycler and both text fields, so all of them are attached and laid out.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val root = CoordinatorLayout(activity)
        // The Carousel is the MotionLayout's first child, which is how task 0 is given it through
        // getChildAt(0).
        val motion = MotionLayout(activity).apply { addView(Carousel(activity)) }
        val sheet = View(activity)
        // The sheet is 200 px wide and matches the parent's height; that width gives its expanded
        // left edge below.
        sheet.layoutParams = CoordinatorLayout.LayoutParams(200, -1).apply {
            // Built as layout inflation builds it; only that constructor sets the sheet edge in 1.9.0.
            behavior = SideSheetBehavior<View>(activity, null)
        }
        val recycler = RecyclerView(activity).apply { layoutManager = CarouselLayoutManager() }
        // Each end icon mode's delegate is the one its TextInputLayout's end layout holds.
        fun endIcon(mode: Int, edit: EditText): Pair<TextInputLayout, Any> {
            val layout = TextInputLayout(activity).apply { addView(edit); endIconMode = mode }
            // endLayout and getEndIconDelegate are private to the library, so they are reached by
            // reflection.
            val end = TextInputLayout::class.java.getDeclaredField("endLayout").apply { isAccessible = true }.get(layout)
            // Added to the root so the field is attached once the activity shows the root.
            root.addView(layout)
            return layout to end.javaClass.getDeclaredMethod("getEndIconDelegate").apply { isAccessible = true }.invoke(end)
        }
        val (clear, clearDelegate) = endIcon(TextInputLayout.END_ICON_CLEAR_TEXT, TextInputEditText(activity))
        val menu = MaterialAutoCompleteTextView(activity)
        // Two items give the drop-down a popup to show later.
        menu.setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, listOf("a", "b")))
        val (dropdown, dropdownDelegate) = endIcon(TextInputLayout.END_ICON_DROPDOWN_MENU, menu)
        listOf(motion, sheet, recycler).forEach { root.addView(it) }
        activity.setContentView(root)
        motion.setScene(MotionScene(motion))
        // Idling runs the posted layout and setup work so the checks start from a settled state.
        looper.idle()

        // Task 0: the Carousel's posted step gives its MotionLayout (scene default 400 ms) the Carousel's
        // delay of 200 ms.
        assertEquals(400L, motion.transitionTimeMs)
        DeferredTaskRunner(motion.getChildAt(0), 0).run()
        assertEquals(200L, motion.transitionTimeMs)

        // Task 2: a fragment added with its enter transition postponed waits short of resumed until the task.
        val fragment = Fragment(R.layout.item_dropdown).apply { postponeEnterTransition() }
        // In the Fragment library a postponed enter transition holds the fragment back only when
        // reordering is allowed, and commitNow adds it at once.
        activity.supportFragmentManager.beginTransaction().setReorderingAllowed(true)
            .add(android.R.id.content, fragment).commitNow()
        assertEquals(Lifecycle.State.STARTED, fragment.lifecycle.currentState)
        DeferredTaskRunner(fragment, 2).run()
        // The looper is idled before checking RESUMED, so any work posted by task 2 has run.
        looper.idle()
        assertEquals(Lifecycle.State.RESUMED, fragment.lifecycle.currentState)

        // Task 25: the layout manager asks its RecyclerView for a new layout pass.
        assertFalse(recycler.isLayoutRequested)
        DeferredTaskRunner(recycler.layoutManager!!, 25).run()
        assertTrue(recycler.isLayoutRequested)
        // Idling runs the requested layout pass before the sheet test reads positions.
        looper.idle()

        // Task 27: once the slide's time is up, the step moves the sheet to its end; the sheet then
        // reaches the target state.
        val behavior = SideSheetBehavior.from(sheet)
        // On a laid-out sheet, asking for EXPANDED starts a settle instead of jumping, so the
        // state reads SETTLING first.
        behavior.state = SideSheetBehavior.STATE_EXPANDED
        assertEquals(SideSheetBehavior.STATE_SETTLING, behavior.state)
        // The settling tracker is private, so reflection fetches it as the target of task 27.
        val tracker = SideSheetBehavior::class.java.getDeclaredField("stateSettlingTracker")
            .apply { isAccessible = true }.get(behavior)!!
        // Advances the clock by a second before task 27 runs.
        SystemClock.sleep(1000)
        DeferredTaskRunner(tracker, 27).run()
        // Expanded puts the sheet's right edge on the root's right edge, so its left is the root
        // width minus 200.
        assertEquals(root.width - 200, sheet.left)
        looper.idle()
        assertEquals(SideSheetBehavior.STATE_EXPANDED, behavior.state)

        // Task 28: the clear-text icon of an empty field is animated in.
        assertFalse(clear.isEndIconVisible)
        DeferredTaskRunner(clearDelegate, 28).run()
        assertTrue(clear.isEndIconVisible)

        // Task 26 (else): the drop-down's end icon becomes checked while its popup shows.
        val icon = dropdown.findViewById<CheckableImageButton>(com.google.android.material.R.id.text_input_end_icon)!!
        menu.showDropDown()
        assertFalse(icon.isChecked)
        DeferredTaskRunner(dropdownDelegate, 26).run()
        // Idling a full second lets delayed work queued by task 26 run before the checked state is
        // read.
        looper.idleFor(1, TimeUnit.SECONDS)
        assertTrue(icon.isChecked)
    }
}
