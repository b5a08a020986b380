/*
 * Logs an upstream flow error and stores it in the shared holder as a Result.failure.
 */
package app.config

import android.util.Log
import kotlin.jvm.internal.Ref
import app.model.AppConfig

class ConfigErrorHandler(
    private val holder: Ref.ObjectRef<Any?>,
) {
    suspend fun handle(error: Throwable) {
        Log.e("AppConfig Error", "API Error: ${error.message}")
        holder.element = Result.failure<Any?>(error)
    }
}
