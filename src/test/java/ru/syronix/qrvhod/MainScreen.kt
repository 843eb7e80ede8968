package ru.syronix.qrvhod

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.io.FileOutputStream
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.syronix.qrvhod.ui.activities.MainActivity

/** Test helpers: the main screen under Robolectric and image inputs. */
object MainScreen {

    /**
     * A getter, so each test reads its own application.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Runs queued main-looper tasks without moving the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper on, so animations and delayed posts finish. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

    fun start(): ActivityController<MainActivity> {
        // FileProvider keeps its roots in a static cache, while each test gets a new data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // settle after setup, so startup animations and delayed posts have run.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }
    }

    fun click(activity: MainActivity, id: Int) {
        // !! fails the test when the id is not on screen.
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    /** A view of the current page (the resumed fragment). */
    fun <T : View> onPage(id: Int): T = MainActivity.currentFragment!!.requireView().findViewById<T>(id)!!

    fun clickOnPage(id: Int) {
        onPage<View>(id).performClick()
        settle()
    }

    /** A PNG with a QR code of [text] made by zxing, or a plain white one when text is null. */
    fun png(name: String, text: String?): Uri {
        // QRCodeWriter scales the symbol into the 200×200 matrix with its default white margin.
        val size = 200
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // The background starts white, so only set bits need drawing.
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            for (y in 0 until size) for (x in 0 until size) {
                if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK)
            }
        }
        // cacheDir is per test, so equal names do not clash across tests.
        val file = File(context.cacheDir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
