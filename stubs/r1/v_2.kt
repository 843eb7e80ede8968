// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 7 calls (static d2).
package r1

object v_2 {
    @JvmStatic
    fun d2(value: n6.w): Any? = value
}
