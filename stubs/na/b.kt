// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kinds 11, 14 and 15 call (w1, T, f1).
package na

object b {
    @JvmStatic
    fun f1(target: Any?, value: Int): Int? = value

    @JvmStatic
    fun w1(values: Array<*>): List<Any?> = values.toList()

    @JvmStatic
    fun T(name: String, kind: Any?, typeParameters: Array<*>, builder: (Any?) -> Unit): Any? = name
}
