/*
 * An OkHttp interceptor that writes one debug line per call once its answer has arrived.
 */
package app.common

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/** Logs each report request with its answer's status. */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Logging waits for proceed, so a call that throws is not logged.
        val response = chain.proceed(request)
        Timber.d("%s %s -> %d", request.method, request.url, response.code)
        return response
    }
}
