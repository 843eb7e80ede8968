// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 5 joins: a#b_3#c, b_3 left out when empty.
package h6

class k_2(@JvmField val a: String, @JvmField val b_3: String, @JvmField val c: String)
