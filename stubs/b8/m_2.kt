// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 2 reads: a holder of value a.
package b8

class m_2(@JvmField val a: Any?)
