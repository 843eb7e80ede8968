package storage

import android.database.Cursor

/** A stored row read through [cursor]; [closed] once the cursor is closed. */
class CursorHolder(@JvmField val cursor: Cursor) {
    /**
     * Read from the cursor on each access, never cached.
     */
    val closed: Boolean
        get() = cursor.isClosed
}
