package ads.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import permissions.PermissionResultCallback
import ru.syronix.qrvhod.R

@RunWith(RobolectricTestRunner::class)
class ViewBinderPermissionTest {
    /** Wires the helper as MainActivity does: camera callback and launcher, then the gallery ones. */
    class Host : AppCompatActivity() {
        val ran = ArrayList<String>()
        lateinit var helper: ViewBinder

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            helper = ViewBinder(this)
            val camera = { ran.add("camera") }
            helper.active_actions = camera
            helper.context = helper.registerPermissionLauncher(PermissionResultCallback(camera, helper, 1))
            helper.setPermissionCallback { ran.add("gallery") }
        }
    }

    /** Grants the last request and answers it the way the system does, through the activity result. */
    private fun grantLastRequest(host: Host): String {
        val permission = shadowOf(host).lastRequestedPermission.requestedPermissions.single()
        shadowOf(host.application).grantPermissions(permission)
        val result = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        return permission
    }

    @Test
    fun eachGrantRunsItsOwnCallback() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.helper.requestCameraPermission()
        assertEquals("android.permission.CAMERA", grantLastRequest(host))
        assertEquals(listOf("camera"), host.ran)

        host.helper.requestMediaPermission()
        assertEquals("android.permission.READ_MEDIA_IMAGES", grantLastRequest(host))
        assertEquals(listOf("camera", "gallery"), host.ran)

        // Once held, the callback runs without a request.
        host.helper.requestCameraPermission()
        assertEquals(listOf("camera", "gallery", "camera"), host.ran)
    }

    @Test
    fun rationaleDialogAsksAgain() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        shadowOf(host.packageManager).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true)
        host.helper.requestCameraPermission()
        assertEquals(null, shadowOf(host).lastRequestedPermission)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(host.getString(R.string.camera_permission_rationale), shadowOf(dialog).message.toString())
        assertEquals(0x7f14001c, R.string.camera_permission_rationale)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("android.permission.CAMERA", shadowOf(host).lastRequestedPermission.requestedPermissions.single())
        assertEquals(emptyList<String>(), host.ran)
    }
}
