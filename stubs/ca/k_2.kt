// Stand-in for an R8-merged outside library class, by its use OkHttp's connection (bundled inside an
// ad SDK; not served here), that app.internal.SwitchLambda kind 16 reads: the handshake e and its
// peer certificates e.a().
package ca

class k_2(@JvmField var e: Certificates?) {
    fun interface Certificates {
        fun a(): List<java.security.cert.Certificate>
    }
}
