package app.tls

import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.Locale
import javax.net.ssl.X509TrustManager

/**
 * Implementation of [X509TrustManager] which performs public key pinning.
 * It takes a list of approved certificates and compares the hex form of their public keys with the public key of each remote certificate.
 * The server chain is declared trusted only if one of its public keys matches the public key of an approved certificate
 * and every certificate before it in the chain is signed by the certificate that follows it.
 */
class PinnedTrustManager(
    val pinnedCertificates: ArrayList<Certificate>
) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        // Required method by the X509TrustManager interface.
        // We don't verify a client certificate here.
    }

    /**
     * Both pinned and chain keys must be RSA, since any other key type makes the cast throw
     * ClassCastException instead of CertificateException.
     */
    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String) {
        // A null or empty certificate chain cannot be matched against the pinned keys
        if (chain == null || chain.isEmpty()) {
            // Rejecting here keeps the loop below from treating an absent chain as unmatched and
            // reaching the final throw by another path.
            throw CertificateException()
        }

        // We collect the pinned certificates' public keys.
        // The public key is in binary form and we convert it into a hex string to compare it with the server keys later on.
        val pinnedKeys =
            pinnedCertificates.map { BigInteger(1, (it.publicKey as RSAPublicKey).encoded).toString(16) }

        // For each certificate from the remote chain.
        // We retrieve its public key, convert it to a hex string then match it with every key of the pinnedCertificates.
        // Each certificate must have signed the one before it, so a match ties back to the server certificate.
        for ((index, certificate) in chain.withIndex()) {
            if (index > 0) {
                try {
                    // Checks that the previous certificate was signed by this one's key, so a pin
                    // match at index i only returns after links 0..i hold.
                    chain[index - 1].verify(certificate.publicKey)
                } catch (exception: GeneralSecurityException) {
                    // Wrapped so callers see the CertificateException the interface declares.
                    throw CertificateException(exception)
                }
            }

            // DER-encoded keys start with a nonzero byte, so no leading zeros are dropped, e.g.
            // bytes 30 82 give "3082...".
            val serverKey = BigInteger(1, (certificate.publicKey as RSAPublicKey).encoded).toString(16)

            // The first match returns, so later chain entries are never signature-checked.
            for (publicKey in pinnedKeys) {
                if (serverKey.uppercase(Locale.ROOT)
                        .equals(publicKey.uppercase(Locale.ROOT), ignoreCase = true)
                ) return
            }
        }

        // We throw this exception if none of the pinned certificates matched the remote chain
        throw CertificateException()
    }

    /**
     * An empty array means no issuer is advertised as accepted.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Here we return an empty array cause we only pin the public key, whatever the issuer might be.
        return arrayOf()
    }
}
