/*
 * Opens DetailsActivity with one code passed as JSON in "codeData" and also stored in CodeStore,
 * then presses each button and checks the intent, clipboard, media-store write or preference
 * change it makes. Before each test the fake package manager gets one activity that answers https
 * views and the chooser, and CasUtils.manager becomes an AdManager that only records the activity
 * it is asked to show on. tearDown clears the manager so the fake does not reach other tests.
 */
package ru.syronix.qrvhod.ui.activities

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ads.ui.AdManager
import app.qrcode.CodeData
import callbacks.ActionCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvovik.internal.impl.CodeStore
import common.WeakHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.ByteArrayOutputStream
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.AppPreferences
import ru.syronix.qrvhod.R
import utils.CasUtils

/** The details screen shows a code and runs each of its actions. */
@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The space in the URL makes the search link show its encoding, and the link content gives the
     * Website title and a visible open button.
     */
    private val code = CodeData("https://example.com/a b", 1, "20240101_100000")
    /**
     * Activities the fake AdManager was asked to show an ad on, in call order.
     */
    private val shown = ArrayList<Activity>()

    @Before
    fun setUp() {
        // Handlers for web links, mail and the share chooser, as a device has them.
        val pm = shadowOf(context.packageManager)
        // One fake component answers ACTION_VIEW with the https scheme and ACTION_CHOOSER, both in
        // the default category that implicit starts need.
        val viewer = ComponentName("test.viewer", "test.viewer.Main")
        pm.addActivityIfNotPresent(viewer)
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_CHOOSER).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        // showAd records the activity and never calls the callback.
        CasUtils.manager = object : AdManager {
            override fun getPlacementId() = "test"
            override fun getFlowHolder() = WeakHolder(null, 0)
            override fun showAd(activity: Activity, callback: ActionCallback?) { shown.add(activity) }
        }
        // Stores the code so delete has an entry to remove and the empty check afterwards means
        // something.
        CodeStore(context).editor.putString(code.timeStamp, code.toJson()).apply()
    }

    @After
    fun tearDown() {
        CasUtils.manager = null
    }

    private fun open(): DetailsActivity = Robolectric.buildActivity(
        DetailsActivity::class.java,
        Intent(context, DetailsActivity::class.java).putExtra("codeData", code.toJson())
    ).setup().get()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    @Test
    fun showsCodeAndRunsEachAction() {
        val activity = open()
        // The QR image must already be set once setup finishes.
        assertNotNull(activity.findViewById<ImageView>(R.id.image)!!.drawable)
        assertEquals("Website", activity.findViewById<TextView>(R.id.title_text)!!.text.toString())
        assertEquals(code.content, activity.findViewById<TextView>(R.id.code_text)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.open_button)!!.visibility)

        click(activity, R.id.copy_button)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code.content, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The edit button starts a web search: the content is encoded into the q parameter with
        // ':' and '/' escaped and the space as %20.
        click(activity, R.id.edit_button)
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("https://www.google.com/search?q=https%3A%2F%2Fexample.com%2Fa%20b", search.dataString)

        // The media store's output: the uri that the activity's first insert returns.
        val png = ByteArrayOutputStream()
        // Robolectric's resolver writes into the stream registered for a uri; the activity's first
        // MediaStore insert is expected to return id 1 under the external images uri, so the saved
        // image lands in this buffer.
        shadowOf(activity.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        click(activity, R.id.save_button)
        // Bytes 1 to 3 of a PNG file spell PNG, right after the first signature byte.
        assertEquals("PNG", String(png.toByteArray(), 1, 3))
        // Exactly one insert, into external images, with a .png display name and image/png type.
        val insert = shadowOf(context.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertTrue(insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"))
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(context.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast())

        click(activity, R.id.share_button)
        // Share opens a bottom sheet; its text choice starts a chooser whose EXTRA_INTENT carries
        // the actual share intent.
        var sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.share_text_button)!!.performClick()
        val textShare = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", textShare.type)
        // The shared text begins with the content and a blank line; what follows is not fixed
        // here.
        assertTrue(textShare.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(code.content + "\n\n"))
        assertTrue(!sheet.isShowing)

        click(activity, R.id.share_button)
        sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.share_image_button)!!.performClick()
        // The image share passes a content uri under the app's provider authority rather than a
        // file uri.
        val imageShare = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = imageShare.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("image/png", imageShare.type)
        assertEquals("ru.syronix.qrvhod.provider", uri.authority)

        click(activity, R.id.open_button)
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(code.content, open.dataString)
    }

    @Test
    fun makesAndUnmakesMainCodeAndDeletes() {
        var activity = open()
        // On a code that is not the main one the button reads make_main; pressing it stores the
        // code as main and closes the screen.
        assertEquals(context.getString(R.string.make_main), activity.findViewById<Button>(R.id.favorite_button)!!.text.toString())
        click(activity, R.id.favorite_button)
        assertEquals(code, AppPreferences(context).selectedCode)
        assertTrue(activity.isFinishing)

        // A new screen reads the saved preference, so the same button now reads remove_from_main
        // and pressing it clears the main code.
        activity = open()
        assertEquals(context.getString(R.string.remove_from_main), activity.findViewById<Button>(R.id.favorite_button)!!.text.toString())
        click(activity, R.id.favorite_button)
        assertNull(AppPreferences(context).selectedCode)

        activity = open()
        // Delete removes the stored entry, shows the deleted toast and closes the screen.
        click(activity, R.id.delete_button)
        assertTrue(CodeStore(context).loadItems().isEmpty())
        assertEquals(context.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thirdOpeningShowsInterstitial() {
        // The count lasts across separate activity instances: the first two openings show nothing
        // and the third shows the ad on that very activity.
        open()
        open()
        assertTrue(shown.isEmpty())
        val third = open()
        assertEquals(listOf<Activity>(third), shown)
    }
}
