// Stand-in for an R8-merged outside library class (not identified) that app.internal.SwitchLambda
// kind 16 reads: e.a(), the certificates.
package ca

class k_2(@JvmField var e: Certificates?) {
    fun interface Certificates {
        fun a(): List<java.security.cert.Certificate>
    }
}
