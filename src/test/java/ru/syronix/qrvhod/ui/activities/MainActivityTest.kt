/*
 * Checks MainActivity through the MainScreen helpers, which clear FileProvider's cache, build the
 * activity and run the looper for two seconds after each step. The main screen is a two-page
 * ViewPager: page 0 holds QRCodeFragment for the selected code and page 1 DocumentFragment for the
 * selected document, both read from AppPreferences at start. The delete button acts only on the
 * current page's item. NATIVE graphics mode makes ImageView.draw produce real pixels, which
 * assertDrawn reads back with zxing to check both the colour style and the encoded text.
 */
package ru.syronix.qrvhod.ui.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.qrcode.CodeData
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPreferences
import ru.syronix.qrvhod.MainScreen
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.fragments.DocumentFragment
import ru.syronix.qrvhod.ui.fragments.QRCodeFragment

/** The start (pages, bottom bar, header buttons), the delete of the current page's content and the QR style. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    @Test
    fun startShowsPagesBarAndHeader() {
        val activity = MainScreen.start().get()

        // The header shows the app title.
        assertEquals("QR Vhod", activity.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(2, activity.viewPager.adapter!!.itemCount)
        assertEquals(0, activity.viewPager.currentItem)
        // currentFragment is a static field on MainActivity pointing at the resumed page; tests
        // read it instead of walking the pager.
        assertTrue(MainActivity.currentFragment is QRCodeFragment)
        val nav = activity.findViewById<BottomNavigationView>(R.id.navigation_bar)!!
        assertTrue(nav.menu.findItem(R.id.navigation_qr).isChecked)
        // All three header buttons must be actually on screen, not just present in the layout.
        for (id in listOf(R.id.collection_button, R.id.settings_button, R.id.scan_button)) {
            assertTrue(activity.findViewById<View>(id)!!.isShown)
        }
        // No code yet: no delete button.
        assertEquals(View.GONE, activity.deleteButton.visibility)

        // The bottom bar's Documents item turns to page 1, the Documents page (0 is the QR page).
        nav.selectedItemId = R.id.navigation_documents
        // settle runs the page change to its end before the checks.
        MainScreen.settle()
        assertEquals(1, activity.viewPager.currentItem)
        assertTrue(MainActivity.currentFragment is DocumentFragment)
        nav.selectedItemId = R.id.navigation_qr
        MainScreen.settle()
        assertEquals(0, activity.viewPager.currentItem)

        MainScreen.click(activity, R.id.collection_button)
        val collection = shadowOf(activity).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, collection.component!!.className)
        // Collection is opened in show-details mode, so taps there open the details screen rather
        // than picking a main code.
        assertTrue(collection.getBooleanExtra("showDetails", false))
        MainScreen.click(activity, R.id.settings_button)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun deleteClearsTheCurrentPage() {
        // A main code and a blank white PNG document both exist before start, so each page has
        // something to delete.
        val prefs = AppPreferences(MainScreen.context)
        prefs.selectedCode = CodeData("main code", 1, "20240101_120000")
        prefs.selectedDocumentUri = MainScreen.png("doc.png", null)
        val activity = MainScreen.start().get()
        // On page 0 the button reflects the QR page's code.
        assertEquals(View.VISIBLE, activity.deleteButton.visibility)

        // With page 0 current, del_button clears only selectedCode.
        MainScreen.click(activity, R.id.del_button)
        assertNull(prefs.selectedCode)
        // The QR page switches to its empty state in place, without a restart.
        assertEquals(View.VISIBLE, MainScreen.onPage<View>(R.id.empty_state).visibility)
        assertEquals(View.GONE, activity.deleteButton.visibility)
        // The document of the other page stays.
        assertFalse(prefs.selectedDocumentUri == null)

        // Even without a smooth scroll the new fragment needs settle to resume and become
        // currentFragment.
        activity.viewPager.setCurrentItem(1, false)
        MainScreen.settle()
        val documents = MainActivity.currentFragment as DocumentFragment
        assertEquals(View.VISIBLE, documents.requireView().findViewById<View>(R.id.doc_image)!!.visibility)
        // The button shows again because the Documents page has its document.
        assertEquals(View.VISIBLE, activity.deleteButton.visibility)
        MainScreen.click(activity, R.id.del_button)
        assertNull(prefs.selectedDocumentUri)
        assertEquals(View.GONE, documents.requireView().findViewById<View>(R.id.doc_image)!!.visibility)
    }

    @Test
    fun scanButtonSheetChoosesQrStyle() {
        val text = "https://example.com/style"
        AppPreferences(MainScreen.context).selectedCode = CodeData(text, 1, "20240101_120000")
        var controller = MainScreen.start()
        assertDrawn(dark = false, text)
        // The dark button in the style sheet restyles the code at once, without a restart.
        chooseStyle(controller.get(), R.id.bottom_sheet_button_dark)
        assertDrawn(dark = true, text)

        // The choice is kept across a restart.
        controller.pause().stop().destroy()
        controller = MainScreen.start()
        assertDrawn(dark = true, text)

        chooseStyle(controller.get(), R.id.bottom_sheet_button_default)
        assertDrawn(dark = false, text)
    }

    private fun chooseStyle(activity: MainActivity, button: Int) {
        // Here the scan button opens a style sheet; the chosen button must also close it.
        MainScreen.click(activity, R.id.scan_button)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(button)!!.performClick()
        MainScreen.settle()
        assertFalse(sheet.isShowing)
    }

    /** The QR page's code as drawn: its quiet zone's colour gives the style, and it reads back as [text]. */
    private fun assertDrawn(dark: Boolean, text: String) {
        val image = MainScreen.onPage<ImageView>(R.id.qr_image)
        // Draws the ImageView at its laid-out size; createBitmap throws on a zero width or height,
        // so the page must be laid out by then.
        val drawn = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        image.draw(Canvas(drawn))
        assertEquals(if (dark) Color.BLACK else Color.WHITE, drawn.getPixel(0, 0))
        val pixels = IntArray(drawn.width * drawn.height)
        drawn.getPixels(pixels, 0, drawn.width, 0, 0, drawn.width, drawn.height)
        // RGBLuminanceSource reads the ARGB ints row by row, matching getPixels filled with a
        // stride equal to the width.
        val source = RGBLuminanceSource(drawn.width, drawn.height, pixels)
        // The dark style has light modules on black, and zxing expects dark modules on a light
        // field, so the source is inverted before decoding.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(if (dark) source.invert() else source)))
        assertEquals(text, read.text)
    }
}
