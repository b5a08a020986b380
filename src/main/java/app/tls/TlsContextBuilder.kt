package app.tls

import android.app.Application
import java.io.BufferedInputStream
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

/**
 * Builds the trust and key managers for a TLS connection from the app assets.
 * The given certificates are used to pin their public keys.
 * The given PKCS12 file and its password provide the client key.
 * If the certificates fail to load, no server is trusted; if the PKCS12 file fails, the key
 * managers are null.
 */
class TlsContextBuilder(
    val application: Application,
    assetName: List<String>,
    pfxAssetName: String,
    certPassword: String
) {
    /**
     * Array of [TrustManager] instances to pass to the initialization of the [SSLContext] instance.
     */
    val trustManagers: Array<TrustManager>?

    /**
     * Array of [KeyManager] instances to pass to the initialization of the [SSLContext] instance.
     */
    val keyManagers: Array<KeyManager>?

    /**
     * The context the client's connections use, or null when it could not be set up.
     */
    val sslContext: SSLContext?

    init {
        trustManagers =
            try {
                val manager = application.assets

                // An empty asset list yields no pinned keys, so every server chain is rejected.
                val pinnedCertificates = arrayListOf<Certificate>().apply {
                    for (name in assetName) {
                        val certificate = manager.open(name)
                        // Any unreadable or non-X.509 asset aborts the whole list, not just that
                        // entry.
                        val certificateFactory = CertificateFactory.getInstance("X509")
                        val c = certificateFactory.generateCertificate(certificate)
                        this.add(c)
                    }
                }

                arrayOf<TrustManager>(PinnedTrustManager(pinnedCertificates))
            } catch (exception: CertificateException) {
                // With no pinned keys every server chain is rejected, rather than falling back to
                // the provider's default trust.
                exception.printStackTrace()
                arrayOf<TrustManager>(PinnedTrustManager(arrayListOf()))
            } catch (exception: IOException) {
                exception.printStackTrace()
                arrayOf<TrustManager>(PinnedTrustManager(arrayListOf()))
            }
        keyManagers =
            try {
                // The same password must open the PKCS12 store and recover its private key.
                val ks: KeyStore = KeyStore.getInstance("PKCS12")
                ks.load(
                    application.assets.open( pfxAssetName).buffered(),
                    certPassword.toCharArray())
                val kmf: KeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                kmf.init(ks, certPassword.toCharArray())
                kmf.keyManagers
            } catch (exception: KeyStoreException) {
                exception.printStackTrace()
                null
            } catch (exception: IOException) {
                exception.printStackTrace()
                null
            } catch (exception: NoSuchAlgorithmException) {
                exception.printStackTrace()
                null
            } catch (exception: CertificateException) {
                exception.printStackTrace()
                null
            } catch (exception: UnrecoverableKeyException) {
                exception.printStackTrace()
                null
            }

        sslContext = try {
            SSLContext.getInstance("TLS").apply {
                init(keyManagers, trustManagers, null)
            }
        } catch (exception: NoSuchAlgorithmException) {
            // Init failures are printed and leave the context null; the constructor still
            // completes.
            exception.printStackTrace()
            null
        } catch (exception: KeyManagementException) {
            exception.printStackTrace()
            null
        }
    }
}
