package app.core

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/** Hostname verifier that accepts every host, paired with [TrustAllManager] in HttpClient. */
class AllowAllHostnameVerifier(private val kind: Int) : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
