package usecase

import app.logs.LogsRepository
import kotlinx.coroutines.flow.Flow

/* Bridge: a lock's logs are sent by the logs repository; the result code travels as a number. */

fun LogsRepository.build(
    token: String,
    kioskId: String,
    log: String,
    idLock: String,
    opResult: String,
    opAuthMessage: String,
    opDatetime: String
): Flow<Result<Unit>> = sendLog(token, kioskId, log, idLock, opResult.toInt(), opAuthMessage, opDatetime)
