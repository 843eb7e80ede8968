/*
 * Drives MainActivity's permission helper through Robolectric shadows, as the system would.
 * start() launches the main screen and clears the queue of intents started for a result, so each
 * test sees only the intents its own calls produce. grantLastRequest() completes a pending
 * permission request by granting it in the shadow application. It then feeds the permission
 * request intent back to the activity as a result. The first test checks that each grant leads to
 * its follow-up intent. The second checks that a rationale dialog comes before any system request.
 */
package ru.syronix.qrvhod.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.syronix.qrvhod.MainScreen
import ru.syronix.qrvhod.R

/** MainActivity's permission helper (ads.ui.ViewBinder) asks, explains and runs the right callback. */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    /**
     * Each call to nextStartedActivityForResult removes one intent from the queue, so the loop
     * drains it until null. Without this, intents queued during startup would be read as the
     * test's own.
     */
    private fun start(): MainActivity {
        val activity = MainScreen.start().get()
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit
        return activity
    }

    /** Grants the last request and answers it the way the system does, through the activity result. */
    private fun grantLastRequest(activity: MainActivity): String {
        // single() fails unless the last request named exactly one permission, so the helper must
        // ask for permissions one at a time.
        val permission = shadowOf(activity).lastRequestedPermission.requestedPermissions.single()
        shadowOf(activity.application).grantPermissions(permission)
        // These extras have the names and shape the system's permission request activity returns,
        // one name paired with one result code.
        val result = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The result goes to the intent started for a result, which is the permission request
        // itself, so the helper sees it through its activity result path.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        // Runs the callbacks posted by the result so the follow-up intent is already queued when
        // the caller checks.
        MainScreen.idle()
        return permission
    }

    @Test
    fun cameraGrantScansAndMediaGrantPicks() {
        val activity = start()
        // permissionManager is reached through MainActivity rather than the instance, so it must
        // already be set up by start().
        MainActivity.permissionManager.requestCameraPermission()
        assertEquals("android.permission.CAMERA", grantLastRequest(activity))
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).nextStartedActivityForResult.intent.action)

        MainActivity.permissionManager.requestMediaPermission()
        // ScanTest asks for READ_EXTERNAL_STORAGE below API 33, so this expectation assumes the
        // run uses SDK 33 or later.
        assertEquals("android.permission.READ_MEDIA_IMAGES", grantLastRequest(activity))
        // After the media grant the next intent is an image picker, not another permission
        // request.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
    }

    @Test
    fun rationaleDialogAsksAgain() {
        val activity = start()
        // With rationale on, the helper must explain first instead of asking the system right
        // away.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true)
        val before = shadowOf(activity).lastRequestedPermission
        MainActivity.permissionManager.requestCameraPermission()
        // The same object as before means the call made no new permission request and only showed
        // the dialog.
        assertEquals(before, shadowOf(activity).lastRequestedPermission)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(0x7f14001c, R.string.camera_permission_rationale)
        assertEquals(activity.getString(R.string.camera_permission_rationale), shadowOf(dialog).message.toString())

        // The positive button is the only path from the dialog to the system request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.idle()
        assertEquals("android.permission.CAMERA", shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // The button launched the system request only: no scan was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // The queue now holds nothing after the request, so the grant callback did not run early.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
