/*
 * Covers both scan paths from the QR page's empty state, end to end. The camera path asks for
 * permission, opens the ZXing capture activity limited to QR codes, and feeds back a Wi-Fi
 * payload. It then checks that the payload was stored, became the main code, was shown and opened
 * in DetailsActivity. The gallery paths grant media access up front, so the click goes straight to
 * the image picker. A PNG from MainScreen.png is returned as the picked image; one holding text is
 * decoded and saved. One with no text gives a toast and leaves the store empty.
 */
package ru.syronix.qrvhod.ui.activities

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.TextView
import com.velvovik.internal.impl.CodeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import prefs.AppPreferences
import ru.syronix.qrvhod.MainScreen
import ru.syronix.qrvhod.R
import types.CodeType

/** The camera scan and the gallery scan from the QR page's empty-state buttons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest {

    @Test
    fun cameraScanAsksPermissionSavesShowsAndOpensDetails() {
        val activity = MainScreen.start().get()
        MainScreen.clickOnPage(R.id.camera_button)

        // No grant yet: the camera permission is requested; the grant then opens the scanner.
        val request = shadowOf(activity).lastRequestedPermission
        // Only the camera is requested here, with no media permission bundled in.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The result reaches the activity directly through onRequestPermissionsResult, using the
        // request code from the recorded request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        MainScreen.settle()
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.component!!.className)
        // SCAN_FORMATS limits the scanner to QR codes.
        assertEquals("QR_CODE", scan.intent.getStringExtra("SCAN_FORMATS"))

        // The camera is a device: the scanner's answer comes as the activity result.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "WIFI:S:home;T:WPA;P:12345678;;"))
        MainScreen.settle()

        // single() also checks that one scan stores exactly one item, with no duplicate.
        val saved = CodeStore(MainScreen.context).loadItems().single()
        assertEquals("WIFI:S:home;T:WPA;P:12345678;;", saved.content)
        // Eight digits, an underscore, then six digits, e.g. 20240101_100000, the same shape the
        // other tests pass to CodeData.
        assertTrue(saved.timeStamp.matches(Regex("\\d{8}_\\d{6}")))
        // The digits of the password don't make it a phone number.
        assertEquals(CodeType.WIFI, saved.contentType)
        // The scanned item becomes the main code in preferences, equal to the stored copy.
        assertEquals(saved, AppPreferences(MainScreen.context).selectedCode)
        assertEquals("WIFI:S:home;T:WPA;P:12345678;;", MainScreen.onPage<TextView>(R.id.code_text).text.toString())
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // DetailsActivity gets the item as JSON under codeData, matching the stored item's
        // toJson().
        assertEquals(saved.toJson(), details.getStringExtra("codeData"))
    }

    @Test
    fun galleryScanDecodesThePickedImage() {
        val activity = MainScreen.start().get()
        // The media permission name depends on the SDK level the test runs at.
        val media = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        // Granting before the click means no permission request is queued, so the next intent
        // started for a result is the picker.
        shadowOf(activity.application as Application).grantPermissions(media)
        MainScreen.clickOnPage(R.id.gallery_button)

        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        // The second argument to png is the text the test expects to decode; null gives an image
        // with no code, as the next test relies on.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(MainScreen.png("qr.png", "https://example.com/qr")))
        MainScreen.settle()

        assertEquals("https://example.com/qr", CodeStore(MainScreen.context).loadItems().single().content)
        assertEquals("https://example.com/qr", MainScreen.onPage<TextView>(R.id.code_text).text.toString())
        assertEquals(DetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun imageWithoutCodeShowsMessage() {
        val activity = MainScreen.start().get()
        val media = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        shadowOf(activity.application).grantPermissions(media)
        MainScreen.clickOnPage(R.id.gallery_button)
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(MainScreen.png("blank.png", null)))
        MainScreen.settle()

        // A failed decode reports the error as a toast.
        assertEquals(activity.getString(R.string.error_no_qr_on_image), ShadowToast.getTextOfLatestToast())
        // Nothing is saved and the empty state stays visible, so a failed decode leaves the page
        // as it was.
        assertTrue(CodeStore(MainScreen.context).loadItems().isEmpty())
        assertEquals(View.VISIBLE, MainScreen.onPage<View>(R.id.empty_state).visibility)
    }
}
