package com.velvovik.internal.mediation

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.services.CasServices
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.syronix.qrvhod.ui.activities.MainActivity
import utils.CasUtils
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Starts the app against a loopback config service that names [networks] (a JSON array) with the
 * interstitial floors [floors]. The service holds its answer until [release], so listeners can be
 * added to the started app first.
 */
internal class AdTestApp(networks: String, floors: String) {
    /**
     * The handler blocks on this latch until release(), which keeps the app's config request
     * pending.
     */
    private val gate = CountDownLatch(1)
    /**
     * Port 0 picks a free port, bound to loopback only.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val activity: ActivityController<MainActivity>

    init {
        val body = ("{\"country\":\"US\",\"interInterval\":0,\"analytics\":1," +
            "\"networks\":$networks,\"interEcpm\":$floors}").toByteArray()
        server.createContext("/") { exchange ->
            gate.await(15, TimeUnit.SECONDS)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Cleared before the start, so MainActivity builds a new manager that fetches from this
        // server.
        CasServices.managers.clear()
        // Set before the activity starts, because that start sends the config request.
        System.setProperty("cas.config.url", "http://127.0.0.1:${server.address.port}/config")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * The one network is Mintegral with [unitId] (a unit id with "fail" in it makes the Mintegral
     * stand-in fail).
     */
    constructor(unitId: String) : this(
        "[{\"net\":\"Mintegral\",\"label\":\"\",\"settings\":{\"appId\":\"100000\"," +
            "\"appKey\":\"stand-in\",\"placementId\":\"p1\",\"unitId\":\"$unitId\"}}]",
        "[1.5]"
    )

    val manager: ManagedInstance
        get() = CasUtils.manager as ManagedInstance

    /** Lets the config service answer. */
    fun release() = gate.countDown()

    fun stop() {
        // Opens the latch first, so a handler still waiting returns before the server stops.
        gate.countDown()
        server.stop(0)
        System.clearProperty("cas.config.url")
        CasServices.managers.clear()
    }

    companion object {
        /** Runs the main looper, 20 ms at a time, until [done] holds or 15 s have passed. */
        fun waitFor(done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 15000
            while (System.currentTimeMillis() < end) {
                // idleFor moves the paused clock forward 20 ms, so delayed main-thread tasks such
                // as timeouts become due.
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
                if (done()) return true
                Thread.sleep(20)
            }
            // One last check after the deadline.
            return done()
        }
    }
}
