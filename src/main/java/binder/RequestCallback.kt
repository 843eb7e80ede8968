package binder

import android.content.DialogInterface
import permissions.PermissionRequest

/**
 * Button of a rationale dialog: asks for the permission again. Kind 3 is the camera dialog, 4 the
 * gallery one.
 */
class RequestCallback(@JvmField val kind: Int, private val request: PermissionRequest) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Which button was pressed is ignored; any click repeats the request.
        request.invoke()
    }
}
