/*
 * Fetches the remote app config and emits a Result to the collector. A successful response with a
 * body is stored in a transaction and then mapped to the domain model. Other outcomes emit
 * failures. IO errors instead fall back to a config rebuilt from local tables. AppConfigFetchFlow
 * wraps this as a suspend lambda.
 */
package app.config2

import android.util.Log
import androidx.room.util.performInTransactionSuspending
import app.model.AppConfig
import app.repository.AppConfigRepository
import errors.ErrorCodeException
import core.data.error.errors
import core.util.BleErrorUtils
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException
import kotlin.coroutines.Continuation

internal suspend fun AppConfigRemoteSource.fetchAppConfig(
    collector: FlowCollector<Result<AppConfig>>
) {
    // Network (IO) failures fall back to the locally stored config
    try {
        val response = api.getConfiguration()
        val code = response.raw().code
        if (response.raw().isSuccessful) {
            val data = response.body()
            if (data != null) {
                // Save to local database
                performInTransactionSuspending(localSource.dispatcher) {
                    // The emit below runs only after this write has finished, so the stored config
                    // and the emitted one come from the same response.
                    AppConfigRepository.syncAppConfig(localSource, data)
                }
                collector.emit(Result.success(AppConfigRepository.toDomainConfig(data)))
                return
            } else {
                val failure = Result.failure<AppConfig>(
                    Exception("API Error: Response body is null (Code: $code)")
                )
                collector.emit(failure)
                return
            }
        } else {
            // The message holds the error body text, or the HTTP status code when there is no
            // error body, e.g. "API Error: 500".
            val exception = Exception("API Error: ${response.errorBody()?.string() ?: code}")
            collector.emit(Result.failure<AppConfig>(exception))
            return
        }
    } catch (e: IOException) {
    } catch (e: Exception) {
        // IOException is caught first, so only non-IO exceptions get here; they are reported with
        // the error list built for 503.
        Log.e("AppConfig Error", "API Error: ${e.message}")
        collector.emit(
            Result.failure<AppConfig>(
                ErrorCodeException(e.message ?: "Error getting API error").apply {
                    this.errors = BleErrorUtils.errorList(503)
                }
            )
        )
        return
    }
    // Reached only from the IOException catch, since every other path returns; an exception while
    // reading the local tables is not caught here and goes to the caller.
    collector.emit(Result.success(AppConfigRepository.toDomainConfig(buildAppConfig(localSource))))
}

/**
 * The config flow's body, as the loader builds it: fetchAppConfig on the collector it is given.
 */
class AppConfigFetchFlow(
    val repository: AppConfigRemoteSource,
    completion: Continuation<Unit>?
) : suspend (FlowCollector<Result<AppConfig>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result<AppConfig>>) = repository.fetchAppConfig(collector)
}
