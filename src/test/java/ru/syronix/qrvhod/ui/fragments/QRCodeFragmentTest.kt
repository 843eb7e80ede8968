/*
 * Checks the QR page in its two states. With a main code in preferences, the page shows the code's
 * bitmap and text. Its toggle opens a three-item menu: save shows a toast, share opens a chooser
 * over a PNG stream, and documents moves the pager to page 1. The menu closes after a choice. With
 * no main code, only the empty state is shown, and its pick button opens the collection without
 * details.
 */
package ru.syronix.qrvhod.ui.fragments

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.qrcode.CodeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.AppPreferences
import ru.syronix.qrvhod.MainScreen
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.CollectionActivity

/** The QR page shows the main code with its FAB menu, or its empty state. */
@RunWith(RobolectricTestRunner::class)
class QRCodeFragmentTest {

    @Test
    fun mainCodeWithSaveShareAndDocuments() {
        // The newline in the content checks how the page flattens text for display.
        AppPreferences(MainScreen.context).selectedCode = CodeData("line one\nline two", 1, "20240101_120000")
        val activity = MainScreen.start().get()

        val image = MainScreen.onPage<ImageView>(R.id.qr_image)
        assertEquals(View.VISIBLE, image.visibility)
        // The code is drawn as a bitmap, not left blank.
        assertNotNull((image.drawable as BitmapDrawable).bitmap)
        // The newline is shown as a single space.
        assertEquals("line one line two", MainScreen.onPage<TextView>(R.id.code_text).text.toString())
        assertEquals(View.GONE, MainScreen.onPage<View>(R.id.empty_state).visibility)

        // The toggle opens the three items: save (left), share (top), documents (right).
        MainScreen.clickOnPage(R.id.add_toggle)
        assertTrue(MainScreen.onPage<View>(R.id.left_button).isShown)
        MainScreen.clickOnPage(R.id.left_button)
        assertEquals(activity.getString(R.string.saved_to_qr_vhod), ShadowToast.getTextOfLatestToast())
        // Choosing an item closes the menu, so each later action re-opens it with the toggle
        // first.
        assertFalse(MainScreen.onPage<View>(R.id.left_button).isShown)

        MainScreen.clickOnPage(R.id.add_toggle)
        MainScreen.clickOnPage(R.id.top_button)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent under EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", share.type)
        // The shared image is passed as a URI stream of type image/png.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))

        MainScreen.clickOnPage(R.id.add_toggle)
        MainScreen.clickOnPage(R.id.right_button)
        // The documents item switches to pager index 1, the page DocumentFragmentTest uses.
        assertEquals(1, activity.viewPager.currentItem)
    }

    @Test
    fun emptyStateOffersCameraGalleryAndCollection() {
        val activity = MainScreen.start().get()
        assertEquals(View.VISIBLE, MainScreen.onPage<View>(R.id.empty_state).visibility)
        assertEquals(View.GONE, MainScreen.onPage<View>(R.id.code_group).visibility)
        // The toggle is hidden along with the code, so the menu cannot open without a main code.
        assertEquals(View.GONE, MainScreen.onPage<View>(R.id.add_toggle).visibility)

        MainScreen.clickOnPage(R.id.pick_button)
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, pick.component!!.className)
        // The default of true means this passes only if showDetails was sent as false.
        assertFalse(pick.getBooleanExtra("showDetails", true))
        // Its camera and gallery buttons start the scans of ScanTest.
    }
}
