package app.config

import app.model.AlertUpdate
import app.model.DayMaintenance
import app.model.WarningAppConfig

/**
 * The defaults describe the state before any load: nothing shown and an empty phone.
 */
data class AppConfigState(
    val loading: Boolean = false,
    val warningAppConfig: WarningAppConfig? = null,
    val alertUpdate: AlertUpdate? = null,
    val maintenance: DayMaintenance? = null,
    val assistancePhone: String = ""
)
