// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 2 calls: a provider of one value (get).
package j8

interface a_2<T> {
    fun get(): T
}
