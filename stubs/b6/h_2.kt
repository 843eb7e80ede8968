// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 4 calls: action c.
package b6

open class h_2 {
    open fun c() {}
}
