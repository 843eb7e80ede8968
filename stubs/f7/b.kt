// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 1 passes to f7.a_2.
package f7

open class b
