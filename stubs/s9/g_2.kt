// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 14 uses as the element type of a descriptor's type parameters.
package s9

interface g_2
