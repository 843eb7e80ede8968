// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 6 reads: number v.
package k6

class p1_2(@JvmField var v: Int?)
