package repository

import fenvivio.domain.model.Kiosk
import kiosks.repository.KiosksDataRepository

/** Bridge: the kiosk list's loader is the kiosks repository. */
typealias KioskLoader = KiosksDataRepository

suspend fun KiosksDataRepository.loadByKey(key: String): Result<List<Kiosk>> = fetchKiosks(key)
