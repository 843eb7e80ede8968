// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 14 reads: context a.
package r9

class f(@JvmField val a: Any?)
