// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 3 calls (static a).
package z5

open class a_2 {
    companion object {
        @JvmStatic
        fun a(value: a_2): Any? = value
    }
}
