// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 8 reads: time b_3 (ms) and the shared time zone g.
package c7

import java.util.TimeZone

class b(@JvmField val b_3: Long) {
    companion object {
        @JvmField
        val g: TimeZone = TimeZone.getTimeZone("UTC")
    }
}
