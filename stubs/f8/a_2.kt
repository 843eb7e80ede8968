// Stand-in for an R8-merged outside library class, by its message DivKit storage's templates
// container (DivKit comes inside the Yandex Mobile Ads SDK; not served here), that
// app.internal.SwitchLambda kind 10 reports to: a.a(error).
package f8

class a_2(@JvmField val a: Handler) {
    fun interface Handler {
        fun a(error: Throwable)
    }
}
