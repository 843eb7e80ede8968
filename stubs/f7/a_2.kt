// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 1 builds from an f7.b.
package f7

class a_2(@JvmField val b: f7.b)
