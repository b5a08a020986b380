package app.repository

import app.model.AppConfigEntity as NewsEntity
import app.model.DayMaintenanceEntity
import app.model.ForceUpdateEntity
import app.model.TextsEntity
import app.model.WarningEntity as WarningMaintenanceEntity
import core.data.dao.AppConfigDao
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import i.RoomTransactions
import app.model.AppConfig
import app.model.DayMaintenance
import app.model.ForceUpdate
import app.model.Maintenance
import app.model.Texts
import app.model.WarningMaintenance
import app.ui.ViewOrDataLambda

/**
 * The remote configuration mapped to the app's model, and stored in the config tables.
 */
object AppConfigRepository {
    @JvmStatic
    fun toDomainConfig(response: AppConfigResponse): AppConfig {
        // ForceUpdate takes version, buildNumber, message, then the two store URLs;
        // ForceUpdateEntity below takes the same values in a different order.
        val force: ForceUpdate = response.forceUpdate.run {
            ForceUpdate(
                version,
                buildNumber,
                message,
                urlAndroid,
                urlIOS
            )
        }
        val dayList = response.maintenance.run {
            days.map {
                DayMaintenance(
                    it.id,
                    it.date,
                    it.start,
                    it.end,
                    it.alertTitle,
                    it.alertMessage
                )
            }
        }
        val maintenance = Maintenance(dayList)
        val newsAndroid = response.newsAndroid
        val newsIOS = response.newsIOS
        // A missing warning stays null in the domain config, while the other sections are read
        // without null checks.
        val warning = response.warning?.run {
            WarningMaintenance(
                message,
                startDate,
                startHour,
                endDate,
                endHour
            )
        }

        val textsResponse = response.texts
        // Unlike the stored copy in syncAppConfig, a null or blank assistance phone is kept as it
        // is here; only null legal terms become an empty string.
        val texts = Texts(
            textsResponse.assistance,
            textsResponse.assistancePhone,
            textsResponse.privacyPolicy,
            textsResponse.legalTerms ?: ""
        )

        return AppConfig(
            force,
            maintenance,
            newsAndroid,
            newsIOS,
            warning,
            texts
        )
    }

    @JvmStatic
    suspend fun syncAppConfig(dataSource: AppConfigDao, response: AppConfigResponse) {
        // Emptying the tables first also clears the old warning row when the new response has
        // none, because no warning is inserted then.
        RoomTransactions.perform(dataSource::deleteFromAppConfig, dataSource.database, false, true)
        RoomTransactions.perform(dataSource::deleteFromForceUpdate, dataSource.database, false, true)
        RoomTransactions.perform(dataSource::deleteFromMaintenanceDays, dataSource.database, false, true)
        RoomTransactions.perform(dataSource::deleteFromWarning, dataSource.database, false, true)
        RoomTransactions.perform(dataSource::deleteFromTexts, dataSource.database, false, true)

        // The single-row tables use the fixed id 1, while maintenance days keep the ids from the
        // response.
        val news = NewsEntity(1, response.newsAndroid, response.newsIOS)
        RoomTransactions.perform(ViewOrDataLambda(1, dataSource, news), dataSource.database, false, true)

        // The arguments go buildNumber, message, Android URL, iOS URL, with version last, unlike
        // the domain ForceUpdate.
        val forceUpdate = ForceUpdateEntity(
            1,
            response.forceUpdate.buildNumber,
            response.forceUpdate.message,
            response.forceUpdate.urlAndroid,
            response.forceUpdate.urlIOS,
            response.forceUpdate.version
        )
        RoomTransactions.perform(ViewOrDataLambda(4, dataSource, forceUpdate), dataSource.database, false, true)

        val entityDayList = response.maintenance.days.map {
            DayMaintenanceEntity(
                it.id,
                it.date,
                it.start,
                it.end,
                it.alertTitle,
                it.alertMessage
            )
        }
        // All days are passed to the adapter in one insert call inside the transaction lambda.
        RoomTransactions.perform({ dataSource.maintenanceAdapter.insert(it, entityDayList) }, dataSource.database, false, true)

        // update maintenance - custom message
        val warning = response.warning
        if (warning != null) {
            val entity = WarningMaintenanceEntity(
                1,
                warning.message,
                warning.startDate,
                warning.startHour,
                warning.endDate,
                warning.endHour
            )
            // The warning entity is wrapped in a one-element list, unlike the other entities,
            // which are passed on their own.
            RoomTransactions.perform(ViewOrDataLambda(5, dataSource, arrayListOf(entity)), dataSource.database, false, true)
        }

        // update texts
        val textsResponse = response.texts
        // A null or blank assistance phone is replaced by the fixed default number.
        val assistancePhone = textsResponse.assistancePhone?.takeUnless { it.isBlank() }
        val textEntity = TextsEntity(
            1,
            textsResponse.assistance,
            assistancePhone ?: "900000000",
            textsResponse.privacyPolicy,
            textsResponse.legalTerms ?: ""
        )
        RoomTransactions.perform(ViewOrDataLambda(7, dataSource, textEntity), dataSource.database, false, true)
    }
}
