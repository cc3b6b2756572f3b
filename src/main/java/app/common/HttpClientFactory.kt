/*
 * Builds the OkHttp client for reports. It uses TLS through the platform's default trust store,
 * OkHttp's own hostname check, request logging, no time limits, and a retry after a failed
 * connection.
 */
package app.common

import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {

            // Calling init with a null KeyStore makes the factory use the system's default trusted
            // certificates. The first of its managers is taken as the X509 one that is cast below.
            val x509: Array<TrustManager> = arrayOf(
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }.trustManagers[0]
            )


            val sc: SSLContext? = SSLContext.getInstance("SSL")
            sc?.init(null, x509, SecureRandom())
            val sslSocketFactory: SSLSocketFactory? = sc?.socketFactory
            val trustManager =x509[0] as X509TrustManager

            val builder: OkHttpClient.Builder? = OkHttpClient.Builder()
            builder?.sslSocketFactory(sslSocketFactory!!,trustManager)
            builder?.hostnameVerifier(OkHostnameVerifier)
            builder?.addInterceptor(LoggingInterceptor())
            // A timeout of zero means none, so connecting and reading wait with no limit.
            builder?.connectTimeout(0, TimeUnit.SECONDS)
            builder?.readTimeout(0, TimeUnit.SECONDS)
            builder?.retryOnConnectionFailure(true)

            return builder?.build()!!
        }
}
