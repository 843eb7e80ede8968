/*
 * Runs the main screen. onCreate inflates the binding and connects a ViewPager2 pager, the bottom
 * navigation bar and four buttons to listener objects, each given this activity and an integer
 * kind. It also sets up a permission helper that it keeps in the companion object. It then
 * configures interstitial ads, chooses an ad manager by whether the current process is the app's
 * main process (reusing a live cached manager when one exists), and publishes that manager through
 * CasUtils.manager. Scan and image-pick results arrive through the two launchers and are passed on
 * to saveScanResult. selectNavItem brings the nav bar, the delete button, the collection button's
 * rotation and the logo in line with a chosen page.
 */
package ru.syronix.qrvhod.ui.activities

import android.app.ActivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.velvovik.internal.services.CasServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import ads.ui.AdManager
import ads.AdType
import ads.ui.ConsentFlowRequest
import ads.ui.ViewBinder
import app.main.MainPagerAdapter
import app.main.TitledActivity
import app.qrcode.CodeData
import app.qrcode.ui.MainActivityListener
import app.qrcode.ui.MainActivityRunnable
import app.qrcode.ui.MainClickListener
import common.AnimationEndListener
import core.CasCore
import common.InitCallback
import app.support.LocaleProvider
import common.NoopLoadListener
import ui.binding.MainBinding
import listeners.MainPageChangeCallback
import permissions.PermissionResultCallback
import ru.syronix.qrvhod.R
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import utils.CasUtils
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import wa.BaseFragment

class MainActivity : TitledActivity() {
    /**
     * Set in onCreate. Reading binding, viewPager, navBar or deleteButton before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MainBinding
    lateinit var viewPager: ViewPager2
    lateinit var navBar: BottomNavigationView
    lateinit var deleteButton: ImageButton
    var selectedTab: Int = 0

    /**
     * Both launchers are registered as field initializers, so registration happens before the
     * activity is started, as registerForActivityResult requires. Results go to
     * MainActivityListener with kinds 1 and 2.
     */
    val scanLauncher = registerForActivityResult(
        ScanContract(), MainActivityListener(this, 1) as ActivityResultCallback<ScanIntentResult>
    )
    /**
     * GetContent takes a MIME type string when launched and returns a content Uri, or null when
     * the user cancels.
     */
    val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(), MainActivityListener(this, 2) as ActivityResultCallback<Uri?>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The three view fields are copied out of the binding here, so the handlers set up later
        // can use them directly.
        MainBinding.inflate(layoutInflater).run {
            viewPager = viewPager2
            navBar = navigationBar
            deleteButton = delButton

            setContentView(root)
            binding = this
        }

        // Stored in the companion field permissionManager, so it is shared across instances and
        // replaced each time onCreate runs.
        val permissionHelper = ViewBinder(this)
        permissionManager = permissionHelper
        val resultCallback = MainActivityRunnable(this, 0)
        permissionHelper.active_actions = resultCallback
        // registerPermissionLauncher runs during onCreate, and its result is kept in the helper's
        // context field.
        permissionHelper.context =
            permissionHelper.registerPermissionLauncher(PermissionResultCallback(resultCallback, permissionHelper, 1))
        permissionManager.setPermissionCallback(MainActivityRunnable(this, 1))

        viewPager.adapter = MainPagerAdapter(this)
        // MainPageChangeCallback gets this activity so it can react when the user swipes between
        // pages.
        viewPager.registerOnPageChangeCallback(MainPageChangeCallback(this))

        navBar.setOnItemSelectedListener(MainActivityListener(this, 0))

        deleteButton.setOnClickListener(MainClickListener(this, 0))
        binding.collectionButton.setOnClickListener(MainClickListener(this, 1))
        binding.settingsButton.setOnClickListener(MainClickListener(this, 2))
        binding.scanButton.setOnClickListener(MainClickListener(this, 3))

        // Настройка Cleverads
        // Tagged audience: not children
        if (CasServices.debugMode) {
            CasUtils.log(Log.DEBUG, "AdsSettings", "Tagged Audience = NOT Children")
        }
        // Set on the global settings before any manager is built below.
        CasCore.settings.taggedAudience = 2

        val builder = com.velvovik.internal.impl.InitParams()
        builder.casId = "CAS_ID_PLACEHOLDER"
        val adTypes = arrayOf(AdType.Interstitial)
        // enabledTypes starts at 0, and the interstitial flag is OR-ed into it. With a single
        // type, the result equals that type's flag.
        builder.enabledTypes = 0
        builder.enabledTypes = adTypes[0].toFlag() or 0
        val consentFlow = ConsentFlowRequest()
        consentFlow.privacyPolicyUrl = "https://policy.example/legal/privacy.html"
        builder.consentFlow = consentFlow
        builder.listener = InitCallback()
        builder.testMode = false

        // These services supply the context used for the process check and, in the main process,
        // are attached to the builder.
        val services = CasServices.provideContext(this)
        val context = services.getContext()

        // Find out whether this is the app's main process
        var isMainProcess = true
        try {
            // "activity" is the value of Context.ACTIVITY_SERVICE. If the cast fails or the
            // process list is null, isMainProcess stays true.
            val systemService = context.getSystemService("activity")
            val activityManager = systemService as? ActivityManager
            val runningAppProcesses = activityManager?.runningAppProcesses
            if (runningAppProcesses != null) {
                val myPid = android.os.Process.myPid()
                for (info in runningAppProcesses) {
                    if (info.pid == myPid) {
                        // Compares the name of the entry whose pid matches this process with the
                        // app's default process name. A mismatch marks a secondary process.
                        isMainProcess = context.applicationInfo.processName == info.processName
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure is only logged and leaves isMainProcess true, so the full-manager branch
            // is taken.
            CasUtils.logError(e, "Check main process error:: ", e)
        }

        // In a secondary process, logging is switched off and a lightweight InertAdManager is built
        // from the ID. No full manager is created there.
        val adManager: AdManager = if (!isMainProcess) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
            )
            CasServices.debugMode = false
            try {
                // Failures are swallowed, so the secondary-process branch still ends with a
                // manager.
                com.velvovik.internal.consent.InertAdManager.findAdapter("Yandex").initMainFromSecondProcess(context)
            } catch (e: Throwable) {
            }
            com.velvovik.internal.consent.InertAdManager(builder.casId)
        } else {
            // Services are attached to the builder only in the main process.
            builder.services = services
            // An empty ID with testMode false throws only when no listener is set. Here it is always set,
            // so an "Invalid" InertAdManager is returned instead.
            if (builder.casId.length == 0 && !builder.testMode) {
                Log.e(
                    "CAS.AI",
                    "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
                )
                if (builder.listener == null) {
                    throw RuntimeException("The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.")
                }
                com.velvovik.internal.consent.InertAdManager("Invalid")
            } else {
                // Only reached when the ID is non-empty or testMode is true. An empty ID then becomes
                // "demo".
                if (builder.casId.length == 0) {
                    // Test mode falls back to the demo ID
                    builder.casId = "demo"
                }
                // Managers are cached in CasServices.managers through weak references keyed by ID. A manager that
                // is still alive is reused rather than created twice.
                val reference = CasServices.managers.get(builder.casId) as WeakReference<*>?
                val existing = reference?.get() as com.velvovik.internal.impl.ManagedInstance?
                if (existing != null) {
                    if (CasServices.debugMode) {
                        Log.d("CAS.AI", "MediationManager with ID " + builder.casId + " already initialized")
                    }
                    val callback = builder.listener
                    if (callback != null) {
                        // If the existing manager is already initialized, the callback result is
                        // delivered right away. Otherwise the callback is queued on consentHolder.
                        if (existing.initialized) {
                            callback.onInitialized(existing.getPrivacyInfo())
                        } else {
                            existing.consentHolder.add(callback)
                        }
                    }
                    // The cached manager is returned as it is; the builder is not passed to it in
                    // this branch.
                    existing
                } else {
                    com.velvovik.internal.impl.ManagedInstance(builder)
                }
            }
        }
        // Published globally so other code reaches the ad manager through CasUtils.
        CasUtils.manager = adManager
        adManager.loadEvents().add(NoopLoadListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the companion's page reference so the static field no longer points at a page of
        // this destroyed activity.
        currentFragment = null
    }

    fun animateDeleteButton(show: Boolean) {
        val button = deleteButton
        // Returns early when the visibility already matches the request; for example, show=true
        // with a VISIBLE button does nothing. Both INVISIBLE and GONE count as hidden.
        if ((deleteButton.visibility == View.VISIBLE) == show) return
        if (show) {
            // A GONE view runs no animation, so the button is made visible before it scales in.
            button.visibility = View.VISIBLE
            button.startAnimation(
                AnimationUtils.loadAnimation(button.context, R.anim.scale_fade_in).apply {
                    setAnimationListener(AnimationEndListener(1, button))
                }
            )
        } else {
            // During the scale-down the button stays VISIBLE. AnimationEndListener kind 2 receives
            // the button when the animation ends.
            button.startAnimation(
                AnimationUtils.loadAnimation(button.context, R.anim.scale_to_zero).apply {
                    setAnimationListener(AnimationEndListener(2, button))
                }
            )
        }
    }

    /**
     * Builds CodeData only for non-null, non-empty text. The timestamp pattern gives an
     * eight-digit date, an underscore and a six-digit time in the default locale.
     */
    fun saveScanResult(qrCode: String?, pick: Boolean) {
        val codeData = qrCode.takeIf { !it.isNullOrEmpty() }?.run {
            val locale = LocaleProvider.defaultLocale
            val date = SimpleDateFormat("yyyyMMdd_HHmmss", locale).format(Date())
            CodeData(this, 1, date)
        }

        // The current page is told first, and it receives null when nothing was decoded.
        currentFragment?.onScanResult(codeData)
        if (codeData != null) {
            // The timestamp is the storage key, so two codes saved within the same second share
            // one key and the second one replaces the first.
            val editor = openCodeStore().editor
            editor.putString(codeData.timeStamp, codeData.toJson())
            editor.apply()

            codeData.toString()
            // The details screen opens only while the companion flag adsEnabled is true.
            if (adsEnabled) {
                codeData.openDetails(this, null)
            }
        } else if (!pick) {
            CasUtils.showToast(this, R.string.error_no_qr_on_image)
        }
    }

    companion object {
        /**
         * Companion fields live for the whole process and are shared by every MainActivity
         * instance and by SettingsActivity.
         */
        var adsEnabled = true
        lateinit var permissionManager: ViewBinder
        var currentFragment: BaseFragment? = null

        /**
         * Checks the nav item itemId, then shows or hides the delete button according to animate.
         * It rotates the collection button clockwise for the collection item and counterclockwise
         * for any other item, then sets the logo to iconId.
         */
        fun selectNavItem(activity: MainActivity, itemId: Int, iconId: Int, animate: Boolean) {
            val menu = activity.navBar.menu
            val index = itemId
            // itemId must be an id in the nav menu. For any other id, findItem returns null and
            // this line throws.
            menu.findItem(index).isChecked = true
            activity.animateDeleteButton(animate)
            activity.binding.run {
                collectionButton.apply {
                    if (itemId == R.id.navigation_collection) {
                        startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.rotate_45_cw
                            ).apply {
                                // Kind 0: the rotation keeps the button's visibility.
                                setAnimationListener(AnimationEndListener(0, collectionButton))
                            }
                        )
                    } else {
                        startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.rotate_45_ccw
                            ).apply {
                                setAnimationListener(AnimationEndListener(0, collectionButton))
                            }
                        )
                    }
                }
                // The logo changes at once, while the button animations run.
                logo.setImageResource(iconId)
            }
        }
    }

}
