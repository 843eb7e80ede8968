package ru.syronix.qrvhod

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import com.velvovik.internal.InitializationRequest
import com.velvovik.service.ConfigServer

/**
 * The app's start: the manifest's launcher activity is created, started and resumed as
 * Robolectric's activity controller does; its screen is printed and drawn to a PNG
 * (system property start.png, default target/app-start.png). The ad SDK's configuration comes
 * from the stand-in config server on loopback, whose address the cas.config.url setting names.
 *
 * Run: mvn -q -o test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        // The config server and the property are set before the activity starts, so the SDK's
        // first request reaches it.
        val server = ConfigServer.start(ConfigServer.config(false))
        System.setProperty(InitializationRequest.CONFIG_URL_PROPERTY, server.url())
        // Robolectric's log output goes to the console with the screen dump.
        ShadowLog.stream = System.out
        val context = RuntimeEnvironment.getApplication()
        // Falls back to a MAIN/LAUNCHER intent for this package when no launch intent is found.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Resolves the activity when the intent names none; !! fails the run if nothing matches.
        val component = launch.component ?: context.packageManager.resolveActivity(launch, 0)!!.activityInfo
            .let { android.content.ComponentName(it.packageName, it.name) }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(component.className) as Class<android.app.Activity>
        // setup runs create, start and resume in order.
        val activity = Robolectric.buildActivity(activityClass, launch.setComponent(component)).setup().get()
        // Runs work posted during startup, so the dump shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        val out = StringBuilder("Started ${component.className}\n")
        describe(root, 0, out)
        System.out.print(out)

        // At xhdpi (density 2), the 360×640 dp screen is 720×1280 pixels. NATIVE graphics mode
        // makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png") ?: "target/app-start.png")
        // parentFile is null only for a root path; then nothing is created.
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.out.println("Picture: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
        server.stop()
    }

    /** One line per shown view: its class, id name and text. */
    private fun describe(view: View, depth: Int, out: StringBuilder) {
        // Hidden and gone views are left out together with their children.
        if (view.visibility != View.VISIBLE) return
        // Ids made at run time (no package byte) have no resource name.
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) try {
            " #" + view.resources.getResourceEntryName(view.id)
        } catch (_: Exception) {
            ""
        } else ""
        // Views without text show their content description instead.
        val text = when (view) {
            is TextView -> view.text?.toString().orEmpty()
            else -> view.contentDescription?.toString().orEmpty()
        }
        // A bottom navigation lists its menu items on its own line, marking the checked one.
        val items = if (view is BottomNavigationView) {
            (0 until view.menu.size()).joinToString(", ", " items: ") {
                val item = view.menu.getItem(it)
                item.title.toString() + if (item.isChecked) " (checked)" else ""
            }
        } else ""
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id)
        // Newlines are replaced so each view stays on one line.
        if (text.isNotEmpty()) out.append(" \"").append(text.replace("\n", " ")).append('"')
        out.append(items).append('\n')
        // The bottom navigation's children are skipped, because its items are already printed.
        if (view is ViewGroup && view !is BottomNavigationView) {
            for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
        }
    }
}
