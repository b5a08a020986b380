package app.kiosk2

import app.config2.AppConfigRemoteSource
import app.model.AppConfig
import app.model.ForceUpdate
import app.model.Maintenance
import app.model.Texts
import app.repository.AppConfigRepository

/*
 * Bridge: the detail's config use case (DispatchHolder's config kind, whose merged class does not
 * compile) is the config source; it reads the stored configuration.
 */
typealias DispatchHolder = AppConfigRemoteSource

/** The stored configuration, or an empty one when none is stored. */
suspend fun AppConfigRemoteSource.fetchAppConfig(): AppConfig = try {
    AppConfigRepository.toDomainConfig(buildAppConfig(localSource))
} catch (e: Exception) {
    AppConfig(ForceUpdate("", "", "", "", ""), Maintenance(emptyList()), "", "", null, Texts("", "", "", ""))
}
