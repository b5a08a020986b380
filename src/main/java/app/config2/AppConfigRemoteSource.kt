package app.config2

import androidx.room.util.performSuspending
import app.api2.ApiService
import core.data.dao.AppConfigDao
import app.model.AppConfigEntity as AppConfigLocal
import app.model.DayMaintenanceEntity as DayMaintenanceLocal
import app.model.ForceUpdateEntity as ForceUpdateLocal
import app.model.TextsEntity as TextsLocal
import app.model.WarningEntity as WarningMaintenanceLocal
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import es.valrelor.kioscos.core.data.repository.response.DayMaintenanceResponse
import es.valrelor.kioscos.core.data.repository.response.ForceUpdateResponse
import es.valrelor.kioscos.core.data.repository.response.MaintenanceResponse
import es.valrelor.kioscos.core.data.repository.response.TextsResponse
import es.valrelor.kioscos.core.data.repository.response.WarningMaintenanceResponse

/**
 * Holds the API client used by fetchAppConfig and the DAO that synced configs are written to and
 * that the fallback reads from.
 */
class AppConfigRemoteSource(
    val api: ApiService,
    val localSource: AppConfigDao
) {
    // Rebuilds the config response from the locally stored tables
    internal suspend fun buildAppConfig(
        dao: AppConfigDao
    ): AppConfigResponse = (
        performSuspending(dao.dispatcher, true, false, dao::selectFromAppConfig) as AppConfigLocal
    ).let { config ->
        val forceUpdate =
            performSuspending(dao.dispatcher, true, false, dao::selectFromForceUpdate) as ForceUpdateLocal
        // This list cast is unchecked, so element types are only checked when the mapping below
        // reads them; an empty list gives a maintenance response with no days.
        @Suppress("UNCHECKED_CAST")
        val maintenance =
            performSuspending(dao.dispatcher, true, false, dao::selectFromMaintenanceDays) as List<DayMaintenanceLocal>
        // Only the warning read is nullable: with no stored warning the response carries null. A
        // null from the config, force-update or texts select makes its non-null cast throw
        // instead.
        val warningMaintenance =
            performSuspending(dao.dispatcher, true, false, dao::selectFromWarning) as WarningMaintenanceLocal?
        val texts =
            performSuspending(dao.dispatcher, true, false, dao::selectFromTexts) as TextsLocal
        // The arguments are positional, so their order must follow the AppConfigResponse
        // constructor: maintenance, the iOS and Android news values, force update, warning, then
        // texts.
        AppConfigResponse(
            MaintenanceResponse(
                maintenance.map {
                    DayMaintenanceResponse(
                        id = it.id,
                        date = it.date,
                        start = it.start,
                        end = it.end,
                        alertTitle = it.alertTitle,
                        alertMessage = it.alertMessage,
                    )
                }
            ),
            config.newsIOS,
            config.newsAndroid,
            ForceUpdateResponse(
                version = forceUpdate.version,
                buildNumber = forceUpdate.buildNumber,
                message = forceUpdate.message,
                urlAndroid = forceUpdate.urlAndroid,
                urlIOS = forceUpdate.urlIOS,
            ),
            warningMaintenance?.let {
                WarningMaintenanceResponse(
                    message = it.message,
                    startDate = it.startDate,
                    startHour = it.startHour,
                    endDate = it.endDate,
                    endHour = it.endHour
                )
            },
            TextsResponse(
                assistance = texts.assistance,
                assistancePhone = texts.assistancePhone,
                privacyPolicy = texts.privacyPolicy,
                legalTerms = texts.legalTerms
            )
        )
    }
}
