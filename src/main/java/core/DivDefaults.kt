package core

import callbacks.Callback

/** Default callbacks of the permission helper until its host sets its own. */
object DivDefaults {
    /**
     * A no-op, so the helper works before its host sets a callback.
     */
    @JvmField
    val cameraCallback: Callback = {}

    @JvmField
    val galleryCallback: Callback = {}
}
