/*
 * Sends one kiosk lock log to the API with a bearer token and exposes the outcome as a cold flow
 * that emits one Result. When the send throws, the log is saved to the database as an UnsentLog so
 * a later pass can resend it.
 */
package app.logs

import app.api2.ApiService
import entities.UnsentLog
import es.valrelor.kioscos.features.lockLogs.data.request.SendLogsRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import storage.LogDatabase

class LogsRepository(
    val api: ApiService,
    val database: LogDatabase
) {

    fun sendLog(
        token: String,
        kioskId: String,
        log: String,
        idLock: String,
        opAuthCode: Int,
        opAuthMessage: String,
        opDatetime: String
    ): Flow<Result<Unit>> = flow {
        // The result is emitted after the try: a failure of the collector neither keeps a
        // delivered log nor emits a second time.
        val result: Result<Unit> = try {
            // The header value is "Bearer " followed by the token, and the single request is
            // wrapped in a one-element array.
            val response = api.sendLogs(
                "Bearer $token",
                arrayOf(
                    SendLogsRequest(
                        kioskId,
                        log,
                        idLock,
                        opAuthCode,
                        opAuthMessage,
                        opDatetime
                    )
                )
            )
            // A non-successful HTTP response becomes a failure without being stored, because only
            // a thrown exception reaches the insert below.
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                val error = response.errorBody()?.string() ?: "Unknown error"
                Result.failure(Exception("API Error: $error"))
            }
        } catch (e: Exception) {
            // Persist for later
            database.insert(
                UnsentLog(0L, kioskId, log, idLock, opAuthCode.toString(), opAuthMessage, opDatetime)
            )
            Result.failure(e)
        }
        emit(result)
    }
}
