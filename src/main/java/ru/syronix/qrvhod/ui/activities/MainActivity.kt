package ru.syronix.qrvhod.ui.activities

import android.app.ActivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.velvovik.internal.services.n_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import ads.ui.AdManager
import ads.AdType
import ads.ui.ConsentFlowRequest
import ads.ui.ViewBinder
import app.main.MainPagerAdapter
import app.main.TitledActivity
import codes.CodeData
import common.AnimationEndListener
import common.InitCallback
import common.LocaleProvider
import common.NoopInitCallback
import databinding.MainBinding
import listeners.ActivityObserver
import listeners.FragmentRef
import listeners.MainCallbacks
import listeners.MainClickListeners
import listeners.MainPageChangeCallback
import permissions.PermissionResultCallback
import ru.syronix.qrvhod.R
import scanner.ScanContract
import utils.CasUtils
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : TitledActivity() {
    lateinit var binding: MainBinding
    lateinit var viewPager: ViewPager2
    lateinit var navBar: BottomNavigationView
    lateinit var deleteButton: ImageButton
    var selectedTab: Int = 0

    /**
     * Launchers must be registered before the activity reaches STARTED, so they are created as
     * property initializers rather than in onCreate.
     */
    val scanLauncher = registerForActivityResult(
        ScanContract(), MainCallbacks(this, 1)
    )
    val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(), MainCallbacks(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view fields are assigned inside the binding scope before setContentView, so they are
        // ready before any listener below can fire.
        MainBinding.inflate(layoutInflater).run {
            viewPager = viewPager2
            navBar = navigationBar
            deleteButton = delButton

            setContentView(root)
            binding = this
        }

        // The shared permissionManager gets its callback and launcher before request() is called,
        // so the result has somewhere to go.
        val permissionHelper = ViewBinder(this)
        permissionManager = permissionHelper
        val resultCallback = ActivityObserver(this, 0)
        permissionHelper.callback = resultCallback
        permissionHelper.launcher =
            permissionHelper.registerLauncher(PermissionResultCallback(resultCallback, permissionHelper, 1))
        // This request runs on every onCreate, including after a configuration change.
        permissionManager.request(ActivityObserver(this, 1))

        viewPager.adapter = MainPagerAdapter(this)
        viewPager.registerOnPageChangeCallback(MainPageChangeCallback(this))

        navBar.setOnItemSelectedListener(MainCallbacks(this, 0))

        deleteButton.setOnClickListener(MainClickListeners(this, 0))
        binding.collectionButton.setOnClickListener(MainClickListeners(this, 1))
        binding.settingsButton.setOnClickListener(MainClickListeners(this, 2))
        binding.scanButton.setOnClickListener(MainClickListeners(this, 3))

        // Настройка Cleverads
        // Tagged audience: not children
        if (n_2.m) {
            CasUtils.log(3, "AdsSettings", "Tagged Audience = NOT Children")
        }
        // The audience tag is written on every onCreate, before the manager below is built or
        // reused.
        n_2.e.c = 2

        val builder = com.velvovik.internal.impl.d()
        builder.c = "CAS_ID_PLACEHOLDER"
        val adTypes = arrayOf(AdType.Interstitial)
        builder.e = 0
        // The flags are reset first, so only the interstitial flag is set afterwards.
        builder.e = adTypes[0].flag() or 0
        val consentFlow = ConsentFlowRequest()
        consentFlow.privacyPolicyUrl = "https://policy.example/legal/privacy.html"
        builder.g = consentFlow
        builder.b = InitCallback()
        builder.d = false

        val services = n_2.a(this)
        val context = services.c()

        // Find out whether this is the app's main process
        var isMainProcess = true
        try {
            val systemService = context.getSystemService("activity")
            val activityManager = systemService as? ActivityManager
            val runningAppProcesses = activityManager?.runningAppProcesses
            if (runningAppProcesses != null) {
                val myPid = android.os.Process.myPid()
                for (info in runningAppProcesses) {
                    if (info.pid == myPid) {
                        // The main process is the one whose name equals the application's
                        // processName. Any other name means a secondary process.
                        isMainProcess = context.applicationInfo.processName == info.processName
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            // A failed process lookup is only logged. Setup continues with the default.
            CasUtils.logError(e, "Check main process error:: ", e)
        }

        // In a secondary process, logging is switched off and a lightweight t_2 is built from the
        // ID. No full manager is created there.
        val adManager: AdManager = if (!isMainProcess) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
            )
            n_2.m = false
            try {
                com.velvovik.internal.consent.t_2.I("Yandex").initMainFromSecondProcess(context)
            } catch (e: Throwable) {
            }
            com.velvovik.internal.consent.t_2(builder.c)
        } else {
            builder.a = services
            // An empty ID with d false throws only when no callback is set. Here b is always set,
            // so an "Invalid" t_2 is returned instead.
            if (builder.c.length == 0 && !builder.d) {
                Log.e(
                    "CAS.AI",
                    "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
                )
                if (builder.b == null) {
                    throw RuntimeException("The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.")
                }
                com.velvovik.internal.consent.t_2("Invalid")
            } else {
                // Only reached when the ID is non-empty or d is true. An empty ID then becomes
                // "demo".
                if (builder.c.length == 0) {
                    // Test mode falls back to the demo ID
                    builder.c = "demo"
                }
                // Managers are cached in n_2.v through weak references keyed by ID. A manager that
                // is still alive is reused rather than created twice.
                val reference = n_2.v.get(builder.c) as WeakReference<*>?
                val existing = reference?.get() as com.velvovik.internal.impl.f?
                if (existing != null) {
                    if (n_2.m) {
                        Log.d("CAS.AI", "MediationManager with ID " + builder.c + " already initialized")
                    }
                    val callback = builder.b
                    if (callback != null) {
                        // If the existing manager is already initialized, the callback result is
                        // delivered right away. Otherwise the callback is queued on j_4.
                        if (existing.h) {
                            InitCallback.onInitialized(existing.e())
                        } else {
                            existing.j_4.h(callback)
                        }
                    }
                    existing
                } else {
                    com.velvovik.internal.impl.f(builder)
                }
            }
        }
        // The chosen manager is stored globally for use elsewhere in the app.
        CasUtils.manager = adManager
        adManager.loadEvents().add(NoopInitCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static fragment reference so it does not outlive this activity.
        currentFragment = null
    }

    fun animateDeleteButton(show: Boolean) {
        val button = deleteButton
        // Does nothing when the current visibility already matches the request, so the same
        // animation does not restart.
        if ((deleteButton.visibility == View.VISIBLE) == show) return
        if (show) {
            button.startAnimation(
                AnimationUtils.loadAnimation(button.context, R.anim.scale_fade_in).apply {
                    setAnimationListener(AnimationEndListener(1, button))
                }
            )
        } else {
            button.startAnimation(
                AnimationUtils.loadAnimation(button.context, R.anim.scale_to_zero).apply {
                    setAnimationListener(AnimationEndListener(2, button))
                }
            )
        }
    }

    fun saveScanResult(qrCode: String?, pick: Boolean) {
        // A null or empty code yields codeData = null.
        val codeData = qrCode.takeIf { !it.isNullOrEmpty() }?.run {
            val locale = LocaleProvider.current()
            // The timestamp uses the pattern yyyyMMdd_HHmmss in the current locale.
            val date = SimpleDateFormat("yyyyMMdd_HHmmss", locale).format(Date())
            CodeData(this, 1, date)
        }

        // The fragment is notified even when codeData is null.
        currentFragment?.onScanResult(codeData)
        if (codeData != null) {
            // The code is saved under its own key, so a code with an equal key replaces the
            // earlier entry.
            val editor = preferences().editor
            editor.putString(codeData.key, codeData.serialize())
            editor.apply()

            codeData.toString()
            if (adsEnabled) {
                // The ad path runs only after the save, and only while adsEnabled is true.
                codeData.show(this, null)
            }
        } else if (!pick) {
            CasUtils.showMessage(this, R.string.error_no_qr_on_image)
        }
    }

    companion object {
        var adsEnabled = true
        lateinit var permissionManager: ViewBinder
        var currentFragment: FragmentRef? = null

        /**
         * itemId is used directly as the menu item id, so it must exist in navBar's menu or
         * findItem returns null.
         */
        fun selectNavItem(activity: MainActivity, itemId: Int, iconId: Int, animate: Boolean) {
            val menu = activity.navBar.menu
            val index = itemId
            menu.findItem(index).isChecked = true
            // animate is passed on as the delete button's target visibility.
            activity.animateDeleteButton(animate)
            activity.binding.run {
                collectionButton.apply {
                    // The collection button turns clockwise for the collection tab and
                    // counter-clockwise for every other tab.
                    if (itemId == R.id.navigation_collection) {
                        startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.rotate_45_cw
                            ).apply {
                                setAnimationListener(AnimationEndListener(1, collectionButton))
                            }
                        )
                    } else {
                        startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.rotate_45_ccw
                            ).apply {
                                setAnimationListener(AnimationEndListener(2, collectionButton))
                            }
                        )
                    }
                }
                logo.setImageResource(iconId)
            }
        }
    }

}
