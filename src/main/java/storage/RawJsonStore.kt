package storage

import android.database.Cursor

/** Store of raw JSON rows; it keeps the index of each column once looked up. */
class RawJsonStore {
    /**
     * Cached per store, not per cursor: cursors with different column orders must not share one
     * store.
     */
    private val columns = HashMap<String, Int>()

    companion object {
        /**
         * The index of [column] in [cursor]; IllegalArgumentException when the cursor has no
         * such column.
         */
        @JvmStatic
        fun columnIndex(store: RawJsonStore, cursor: Cursor, column: String): Int =
            store.columns.getOrPut(column) { cursor.getColumnIndexOrThrow(column) }
    }
}
