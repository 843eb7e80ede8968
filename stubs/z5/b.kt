// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 3 builds from z5.a_2.a's value.
package z5

class b(@JvmField val a: Any?)
