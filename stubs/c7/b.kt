// Stand-in for an R8-merged outside library class, by its use DivKit's date-time value (DivKit
// comes inside the Yandex Mobile Ads SDK; not served here), that app.internal.SwitchLambda kind 8
// reads: time b_3 (ms) and the shared time zone g.
package c7

import java.util.TimeZone

class b(@JvmField val b_3: Long) {
    companion object {
        @JvmField
        val g: TimeZone = TimeZone.getTimeZone("UTC")
    }
}
