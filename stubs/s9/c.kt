// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 14 reads c.a as a descriptor kind.
package s9

class c private constructor() {
    companion object {
        @JvmField
        val a = c()
    }
}
