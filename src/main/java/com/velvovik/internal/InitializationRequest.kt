package com.velvovik.internal

import android.content.Context
import android.util.Log
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.services.CasServices
import com.velvovik.sdk.base.DelayedExecutor
import org.json.JSONObject
import utils.CasUtils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Fetches the remote configuration of a manager in the background, caches it and hands it to the
 * manager on the main thread. The service address is read at run time from the system property
 * [CONFIG_URL_PROPERTY]; with none set, or no answer, the manager gets "Connection failed".
 */
internal class InitializationRequest(context: Context, private val manager: ManagedInstance) : Runnable {

    private val appContext = context.applicationContext ?: context
    /**
     * Empty until prepare is called; without it, only a trailing ? or & follows the base address.
     */
    private var query = ""

    fun prepare(context: Context, casId: String, types: Int) {
        // Example: casId "a b", types 3 and package com.x give "id=a+b&types=3&package=com.x".
        query = "id=" + URLEncoder.encode(casId, "UTF-8") + "&types=" + types +
            "&package=" + URLEncoder.encode(context.packageName, "UTF-8")
    }

    override fun run() {
        DelayedExecutor.execute {
            // Any failure of fetch, a malformed JSON answer included, becomes null and so
            // "Connection failed".
            val json = try {
                fetch()
            } catch (e: Throwable) {
                Log.w("CAS.AI", "Initialization: remote configuration failed: $e")
                null
            }
            DelayedExecutor.post(Runnable {
                if (json == null) {
                    manager.applyRemoteSettings(null, "Connection failed")
                } else {
                    // Stamped before saving, so the cached copy carries its fetch time;
                    // RemoteConfig reads it back as fetchTime for isFresh.
                    json.put("time", System.currentTimeMillis())
                    CasUtils.saveConfig(appContext, CasUtils.getConfigKey(manager), json)
                    if (CasServices.debugMode)
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization: remote configuration received")
                    manager.applyRemoteSettings(RemoteConfig(json), null)
                }
            })
        }
    }

    private fun fetch(): JSONObject? {
        val base = System.getProperty(CONFIG_URL_PROPERTY)
        // With no property set, no connection is opened and the manager gets "Connection failed".
        if (base.isNullOrEmpty()) return null
        // A base that already has a query gets the parameters after &, any other after ?.
        val connection = URL(base + (if (base.contains('?')) "&" else "?") + query)
            .openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            // Any status but 200 counts as no answer.
            if (connection.responseCode != 200) return null
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            // Runs on every path, the early return for a non-200 status included.
            connection.disconnect()
        }
    }

    companion object {
        /** The system property with the configuration service's address. */
        const val CONFIG_URL_PROPERTY = "cas.config.url"
    }
}
