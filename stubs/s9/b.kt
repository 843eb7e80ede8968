// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 14 builds: a descriptor tied to context a.
package s9

class b(@JvmField val descriptor: Any?, @JvmField val context: Any?)
