package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Headers added to every backend request: kind 1 asks for JSON, any other kind asks for Spanish.
 */
class AppInterceptor(val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        when (kind) {
            1 -> request.header("Accept", "application/json")
            else -> request.header("Accept-Language", "es-ES")
        }
        return chain.proceed(request.build())
    }
}
