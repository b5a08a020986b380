package app.di

import androidx.room.util.performSuspending
import app.config2.AppConfigRemoteSource
import app.config2.SwitchingRepository
import app.model.AppConfig
import app.model.AppConfigEntity
import app.model.DayMaintenanceEntity
import app.model.ForceUpdate
import app.model.ForceUpdateEntity
import app.model.Maintenance
import app.model.Texts
import app.model.TextsEntity
import app.model.WarningEntity
import app.repository.AppConfigRepository
import core.data.dao.AppConfigDao
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import es.valrelor.kioscos.core.data.repository.response.DayMaintenanceResponse
import es.valrelor.kioscos.core.data.repository.response.ForceUpdateResponse
import es.valrelor.kioscos.core.data.repository.response.MaintenanceResponse
import es.valrelor.kioscos.core.data.repository.response.TextsResponse
import es.valrelor.kioscos.core.data.repository.response.WarningMaintenanceResponse
import fenvivio.domain.model.Kiosk
import kiosks.repository.KiosksDataRepository
import kotlinx.coroutines.flow.Flow

/**
 * The view models' use cases, one per kind: get the app config (20, its repository), read the
 * stored config (21), refresh the session (22) and list kiosks (5). The library parts merged into
 * the same class in DispatchHolder.kt are not part of the app.
 */
class DispatchHolder {
    /**
     * Set once by the constructor that ran. BaseViewModel checks it against OBJ_A_CONFIG to decide
     * whether to load the configuration.
     */
    @JvmField
    val kind: Int

    /**
     * The single dependency this holder wraps. Its runtime type must agree with kind.
     */
    @JvmField
    var payload: Any? = null

    constructor(appConfigRepository: AppConfigRemoteSource) {
        kind = OBJ_A_CONFIG
        payload = appConfigRepository
    }

    /** The config repository of the "get app config" use case (kind 20). */
    val repository: AppConfigRemoteSource
        get() = payload as AppConfigRemoteSource

    /**
     * Kind 22 is the session refresh.
     */
    constructor(refreshTokenRepository: SwitchingRepository) {
        kind = SEL_REFRESH
        payload = refreshTokenRepository
    }

    /**
     * Kind 5 is the kiosk listing.
     */
    constructor(repository: KiosksDataRepository) {
        kind = SEL_KIOSK
        payload = repository
    }

    /**
     * Kind 21 is the stored configuration.
     */
    constructor(dao: AppConfigDao) {
        kind = OBJ_RATE_DAO
        payload = dao
    }

    /**
     * Only valid for a kind 22 holder. It returns the repository's refresh flow, which does its
     * work when collected.
     */
    fun createFlow(): Flow<Any?> {
        val source = payload as SwitchingRepository
        return source.refreshToken()
    }

    /**
     * The suppression covers the unchecked cast of the maintenance day list.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchAppConfig(): AppConfig {
        val dao = payload as AppConfigDao
        try {
            // Each table is read in its own performSuspending call, one after another.
            val config = performSuspending(dao.database, true, false, dao::selectFromAppConfig) as AppConfigEntity
            val forceUpdate = performSuspending(dao.database, true, false, dao::selectFromForceUpdate) as ForceUpdateEntity
            val days = performSuspending(dao.database, true, false, dao::selectFromMaintenanceDays) as List<DayMaintenanceEntity>
            // Only the warning may be absent. A null config, forced-update or texts row fails its
            // non-null cast, so the catch below returns the empty configuration.
            val warning = performSuspending(dao.database, true, false, dao::selectFromWarning) as WarningEntity?
            val texts = performSuspending(dao.database, true, false, dao::selectFromTexts) as TextsEntity
            val forceUpdateResponse = ForceUpdateResponse(
                forceUpdate.version,
                forceUpdate.buildNumber,
                forceUpdate.message,
                forceUpdate.urlAndroid,
                forceUpdate.urlIOS
            )
            // Each day row maps field for field, in its stored order.
            val maintenanceResponse = MaintenanceResponse(
                days.map { DayMaintenanceResponse(it.id, it.date, it.start, it.end, it.alertTitle, it.alertMessage) }
            )
            // With no warning row, the response carries a null warning.
            val warningResponse = if (warning != null) {
                WarningMaintenanceResponse(warning.message, warning.startDate, warning.startHour, warning.endDate, warning.endHour)
            } else {
                null
            }
            val textsResponse = TextsResponse(texts.assistance, texts.assistancePhone, texts.privacyPolicy, texts.legalTerms)
            return AppConfigRepository.toDomainConfig(AppConfigResponse(
                maintenanceResponse,
                config.newsIOS,
                config.newsAndroid,
                forceUpdateResponse,
                warningResponse,
                textsResponse
            ))
        } catch (e: Exception) {
            // Any failure falls back to an empty configuration
            return AppConfig(
                ForceUpdate("", "", "", "", ""),
                Maintenance(emptyList()),
                "",
                "",
                null,
                Texts("", "", "", "")
            )
        }
    }

    /**
     * Only valid for a kind 5 holder. It passes key to fetchKiosks and returns its Result
     * unchanged.
     */
    suspend fun loadByKey(key: String): Result<List<Kiosk>> {
        val repo = payload as KiosksDataRepository
        return repo.fetchKiosks(key)
    }

    /**
     * The kind codes set by the constructors; 20 is also the value BaseViewModel looks for.
     */
    companion object {
        const val OBJ_RATE_DAO = 21
        const val OBJ_A_CONFIG = 20
        const val SEL_REFRESH = 22
        const val SEL_KIOSK = 5
    }
}
