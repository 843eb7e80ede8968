package utils

import ads.AdSettings
import ads.ui.AdManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationUnit
import com.velvovik.sdk.base.CancelableTask
import common.WeakHolder
import core.CasCore
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference

/**
 * Helpers of the ad SDK (logging, preferences, cached configuration, timeouts, error texts) and of
 * the app's screens (input text, toasts, file uris).
 */
object CasUtils {

    /** The app's ad manager, set by MainActivity. */
    @JvmField
    var manager: AdManager? = null

    /** The default shared preferences, cached weakly. */
    @JvmField
    var preferencesRef: WeakReference<SharedPreferences>? = null

    /** Logs "tag: message" under the SDK's log tag. */
    @JvmStatic
    fun log(priority: Int, tag: String, message: String) {
        // Every SDK line shares the log tag CAS.AI. The caller's tag goes into the message text.
        Log.println(priority, "CAS.AI", "$tag: $message")
    }

    /** Logs the tag and the message joined as they are. */
    @JvmStatic
    fun logRaw(priority: Int, tag: String, message: String) {
        // Unlike log, no ": " is put between the tag and the message.
        Log.println(priority, "CAS.AI", tag + message)
    }

    /** Logs a caught error with the prefix and the error's class. */
    @JvmStatic
    fun logError(error: Throwable, prefix: String, cause: Throwable) {
        // The message is the prefix followed by the error's class name. The stack trace comes from
        // cause.
        Log.e("CAS.AI", prefix + error.javaClass.name, cause)
    }

    /**
     * Codes not listed, 1 among them, read as "Error code <n>".
     */
    @JvmStatic
    fun errorCodeMessage(code: Int): String = when (code) {
        0 -> "Internal error"
        2 -> "No internet connection detected"
        3 -> "No Fill"
        4 -> "Invalid configuration"
        5 -> "Timeout"
        6 -> "Manager not initialized or not configured"
        1001 -> "Ad are not ready. You need to call Load ads or use one of the automatic cache mode."
        2002 -> "Ad already displayed"
        2003 -> "Application is not in the foreground"
        else -> "Error code $code"
    }

    /** The error code of a request status (30 no fill, 31 no network, 32 timeout, 33 config). */
    @JvmStatic
    fun toErrorCode(status: Int): Int = when (status) {
        // Any status not listed maps to 3 (No Fill), including 30 and unknown values.
        31 -> 2
        32 -> 5
        33 -> 4
        else -> 3
    }

    /**
     * Statuses 0 to 4 have names. Any other value is read as an error code, so 5 gives "Timeout".
     */
    @JvmStatic
    fun statusName(status: Int): String = when (status) {
        0 -> "Idle"
        1 -> "Loaded"
        2 -> "Failed"
        3 -> "Waiting"
        4 -> "Wait init"
        else -> errorCodeMessage(status)
    }

    /**
     * The class is looked up by reflection. Any failure, in lookup or in the call, gives null.
     */
    @JvmStatic
    fun getSystemProperty(name: String): String? = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, name) as String?
    } catch (e: Throwable) {
        null
    }

    /**
     * Gives null instead of throwing when the class cannot be found or initialised.
     */
    @JvmStatic
    fun findClass(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: Throwable) {
        null
    }

    /** Names of the networks with a registered adapter. */
    @JvmStatic
    fun getNetworkNames(): List<String> = CasServices.networkRegistry.adapters.keys.toList()

    /**
     * This is the SDK's own private file. The default preferences held by preferencesRef are a
     * different file.
     */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    /**
     * apply writes in the background. Reads through the same SharedPreferences see the new value
     * at once.
     */
    @JvmStatic
    fun saveAdTypes(prefs: SharedPreferences, types: Int) {
        prefs.edit().putInt("adTypes", types).apply()
    }

    /** The preferences key of a manager's cached configuration. */
    @JvmStatic
    internal fun getConfigKey(manager: ManagedInstance): String = "rcfg_" + manager.adUnitId

    /**
     * Null when nothing is stored under the key or the stored text does not parse.
     */
    @JvmStatic
    fun readConfig(context: Context, key: String): RemoteConfig? =
        getPreferences(context).getString(key, null)?.let { parseConfig(it) }

    /** Reads a configuration cached by older versions in its own preferences file. */
    @JvmStatic
    fun readLegacyConfig(context: Context, key: String): RemoteConfig? =
        context.getSharedPreferences("cas_rcfg", Context.MODE_PRIVATE).getString(key, null)
            ?.let { parseConfig(it) }

    /**
     * Stores the JSON as text, which readConfig parses back.
     */
    @JvmStatic
    fun saveConfig(context: Context, key: String, json: JSONObject) {
        getPreferences(context).edit().putString(key, json.toString()).apply()
    }

    /**
     * Any failure to parse or build gives null, so a corrupt entry reads like a missing one.
     */
    private fun parseConfig(text: String): RemoteConfig? = try {
        RemoteConfig(JSONObject(text))
    } catch (e: Throwable) {
        null
    }

    /** Milliseconds left until the next interstitial may show. */
    @JvmStatic
    fun getInterstitialWaitTime(): Long {
        val last = AdPresenter.lastShowTime.get()
        // 0 means no interstitial has been shown yet, so there is no wait.
        if (last == 0L) return 0L
        // Example: a 30 s interval with the last show 10 s ago gives 20000. The result is negative
        // once the interval has passed.
        return CasCore.settings.interstitialInterval * 1000L - (System.currentTimeMillis() - last)
    }

    /** Cancels the job, if any. */
    @JvmStatic
    fun cancel(task: CancelableTask?) {
        task?.cancel()
    }

    /**
     * Example: an interval of 30 s gives 30000. It overflows Int above 2147483 s.
     */
    @JvmStatic
    fun interstitialDelayMs(): Int = CasCore.settings.interstitialInterval * 1000

    /**
     * Always 10000 ms. settings is not read.
     */
    @JvmStatic
    fun getLoadingTimeout(settings: AdSettings): Int = 10000

    /**
     * Always 10000 ms. settings is not read.
     */
    @JvmStatic
    fun retryIntervalMs(settings: AdSettings): Int = 10000

    /** A network name with only letters, digits and '_'. */
    @JvmStatic
    fun sanitizeName(name: String): String = name.replace(Regex("[^A-Za-z0-9_]"), "")

    /**
     * Only an AdUnit is disposed. A failing dispose is logged, not rethrown, so teardown goes on.
     */
    @JvmStatic
    fun destroyUnit(unit: MediationUnit) {
        if (unit is AdUnit) {
            try {
                unit.disposeAd()
            } catch (e: Throwable) {
                logError(e, "Destroy unit: ", e)
            }
        }
    }

    @JvmStatic
    fun releaseRef(holder: WeakHolder) {
        // Clears the reference only. The object it held is left as it is.
        holder.value = null
    }

    /**
     * Does nothing when the view has no parent or the parent is not a ViewGroup.
     */
    @JvmStatic
    fun detachFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** The text of an input field, "" when there is none. */
    @JvmStatic
    fun inputText(view: TextView?): String = view?.text?.toString() ?: ""

    @JvmStatic
    fun ifNotEmpty(text: String, action: (String) -> Unit) {
        // Empty text skips the action. Text of only spaces still runs it.
        if (text.isNotEmpty()) action(text)
    }

    /**
     * Gives -1 for an empty list.
     */
    @JvmStatic
    fun lastIndex(list: List<*>): Int = list.size - 1

    @JvmStatic
    fun setShown(button: FloatingActionButton, show: Boolean) {
        if (show) button.show() else button.hide()
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** A content uri of the file through the app's FileProvider. */
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    /** Splits "code:message" into the code and the message. */
    @JvmStatic
    fun parseError(text: String?): Pair<Int, String> {
        // limit = 2 keeps any later colons inside the message.
        val parts = text?.split(':', limit = 2)
        val code = parts?.firstOrNull()?.trim()?.toIntOrNull()
        // Example: "5: Timeout" gives (5, "Timeout"). "5", "x:y" or "Timeout" gives (0, the whole
        // text), and null gives (0, "").
        return if (code != null && parts.size > 1) code to parts[1].trim() else 0 to (text ?: "")
    }
}
