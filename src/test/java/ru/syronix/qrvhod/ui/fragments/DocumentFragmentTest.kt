/*
 * Tests the second pager page, which holds one document image and keeps it in AppPreferences.
 * documentsPage() starts the main screen on that page, and image() finds the image view in
 * MainActivity.currentFragment. A camera photo is written through the provider URI the app passed
 * out, and a picked document is taken through ACTION_OPEN_DOCUMENT. Both kinds show the image and
 * store the URI, and a restart shows it again from preferences. A stored URI that no longer opens
 * is cleared, and the image stays hidden.
 */
package ru.syronix.qrvhod.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import prefs.AppPreferences
import ru.syronix.qrvhod.MainScreen
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

/** The Documents page takes a photo or opens a document and keeps it across restarts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentFragmentTest {

    private fun documentsPage(): MainActivity {
        val activity = MainScreen.start().get()
        // Index 1 is the documents page; false skips the scroll animation so settle() has nothing
        // to wait for.
        activity.viewPager.setCurrentItem(1, false)
        MainScreen.settle()
        return activity
    }

    private fun image(activity: MainActivity) =
        (MainActivity.currentFragment as DocumentFragment).requireView().findViewById<View>(R.id.doc_image)!!

    @Test
    fun photoIsShownAndKeptAcrossRestart() {
        // Granted before start so the photo button launches the capture intent without a
        // permission request.
        shadowOf(MainScreen.context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        val controller = MainScreen.start()
        val activity = controller.get()
        activity.viewPager.setCurrentItem(1, false)
        MainScreen.settle()
        // With no stored document, the image starts hidden.
        assertEquals(View.GONE, image(activity).visibility)

        MainScreen.clickOnPage(R.id.photo_button)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The output URI belongs to the app's own content provider, so the camera can write into a
        // file the app owns.
        assertEquals("ru.syronix.qrvhod.provider", output.authority)
        // The camera is a device: the photo is written through the provider uri it was given.
        MainScreen.context.contentResolver.openOutputStream(output)!!.use {
            // The PNG's bytes are copied into the output URI, acting as the camera's photo.
            it.write(MainScreen.context.contentResolver.openInputStream(MainScreen.png("photo.png", null))!!.readBytes())
        }
        // The result intent is empty, so the app has to load the photo from the output URI it
        // chose, not from the result data.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        MainScreen.settle()

        assertEquals(View.VISIBLE, image(activity).visibility)
        assertEquals(output, AppPreferences(MainScreen.context).selectedDocumentUri)

        // The first activity is fully torn down so the second start can only find the photo
        // through preferences.
        controller.pause().stop().destroy()
        val restarted = documentsPage()
        assertEquals(View.VISIBLE, image(restarted).visibility)
        assertEquals(View.GONE, MainScreen.onPage<View>(R.id.empty_state).visibility)
    }

    @Test
    fun openedDocumentKeepsItsGrant() {
        shadowOf(MainScreen.context as android.app.Application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = documentsPage()
        MainScreen.clickOnPage(R.id.open_button)
        val open = shadowOf(activity).nextStartedActivityForResult
        // An opened document, unlike a GET_CONTENT pick, can have its read permission persisted.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.action)
        val picked = MainScreen.png("document.png", null)
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(picked))
        MainScreen.settle()

        assertEquals(View.VISIBLE, image(activity).visibility)
        assertEquals(picked, AppPreferences(MainScreen.context).selectedDocumentUri)
        // Exactly one persisted grant for the picked URI means the app took it, so the document
        // stays readable after a restart.
        assertNotNull(MainScreen.context.contentResolver.persistedUriPermissions.singleOrNull { it.uri == picked })
    }

    @Test
    fun missingDocumentShowsEmptyState() {
        // A file URI to a path that does not exist makes the load fail on start.
        AppPreferences(MainScreen.context).selectedDocumentUri = Uri.parse("file:///nowhere/gone.png")
        val activity = documentsPage()
        assertEquals(View.GONE, image(activity).visibility)
        // The failed load also clears the stored URI, so the next start does not try it again.
        assertNull(AppPreferences(MainScreen.context).selectedDocumentUri)
    }
}
