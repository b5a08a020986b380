package repository

import fenvivio.domain.model.Kiosk
import kiosks.repository.KiosksDataRepository

/** Bridge: the kiosk list's loader is the kiosks repository. */
typealias KioskLoader = KiosksDataRepository

suspend fun KiosksDataRepository.loadByKey(key: String): Result<List<Kiosk>> = fetchKiosks(key)

/** Bridge: the detail's lock logs go through the logs repository; the result code travels as a number. */
typealias KioskRepository = app.logs.LogsRepository

fun app.logs.LogsRepository.sendLockLogs(
    token: String,
    kioskId: String,
    logs: String,
    idLock: String,
    opResult: String,
    opAuthMessage: String,
    opDatetime: String
): kotlinx.coroutines.flow.Flow<Result<Unit>> = sendLog(token, kioskId, logs, idLock, opResult.toInt(), opAuthMessage, opDatetime)
