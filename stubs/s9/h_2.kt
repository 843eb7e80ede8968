// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kinds 15 and up read (k, passed to na.b.f1).
package s9

class h_2(@JvmField val k: Int)
