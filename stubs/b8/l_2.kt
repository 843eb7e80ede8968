// Stand-in for an R8-merged outside library class, by its use DivKit storage's database helper
// (DivKit comes inside the Yandex Mobile Ads SDK; not served here), that app.internal.SwitchLambda
// kind 9 uses: a storage (a) over a connection (a) that opens its SQLiteOpenHelper (c) for
// writing into g, counts users in b and keeps their threads in f; storage.a(db) runs on the database.
package b8

import android.database.sqlite.SQLiteDatabase

class l_2(@JvmField val a: Storage) {

    open class Storage(@JvmField val a: Connection) {
        open fun a(db: SQLiteDatabase): Any? = db
    }

    class Connection(@JvmField val c: Any?) {
        @JvmField
        var g: Any? = null

        @JvmField
        var b: Int = 0

        @JvmField
        val f: MutableSet<Any?> = HashSet()
    }
}
