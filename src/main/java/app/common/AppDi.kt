/*
 * Holds the HTTP logging level, which logs full request and response bodies.
 */
package app.common

import okhttp3.logging.HttpLoggingInterceptor

object AppDi {
    val LEVEL_LOGS = HttpLoggingInterceptor.Level.BODY
}
