// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 7 passes to r1.v_2.d2.
package n6

open class w
