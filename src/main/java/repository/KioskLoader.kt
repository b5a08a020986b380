package repository

import app.di.DispatchHolder

/* Bridge: the kiosk list's loaders are the app's use cases (list kiosks, refresh the session, config). */
/* Bridge: the detail's lock logs go through the logs repository; the result code travels as a number. */

fun app.logs.LogsRepository.sendLockLogs(
    token: String,
    kioskId: String,
    logs: String,
    idLock: String,
    opResult: String,
    opAuthMessage: String,
    opDatetime: String
): kotlinx.coroutines.flow.Flow<Result<Unit>> = sendLog(token, kioskId, logs, idLock, opResult.toInt(), opAuthMessage, opDatetime)
