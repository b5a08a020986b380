/*
 * Resends each stored unsent log through sendLog in turn, deletes those that succeed, and emits
 * one Result for the whole batch.
 */
package app.logs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun LogsRepository.sendPendingLogs(token: String): Flow<Result<Unit>> = flow {
    try {
        val logs = withContext(Dispatchers.IO) {
            database.getAllAsList()
        }

        // The stored code is text, so toInt runs here, and a non-numeric value throws and ends the
        // batch.
        logs.forEach { log ->
            sendLog(
                token = token,
                kioskId = log.kioskId,
                log = log.log,
                idLock = log.idLock,
                opAuthCode = log.opAuthCode.toInt(),
                opAuthMessage = log.opAuthMessage,
                opDatetime = log.opDatetime
            ).collect { result ->
                if (result.isSuccess) {
                    // Failed logs are left in the database for a later run.
                    deleteLog(log)
                }
            }
        }

        // Success means the loop finished, even if some logs failed to send.
        emit(Result.success(Unit))
    } catch (e: Exception) {
        emit(Result.failure(e))
    }
}
