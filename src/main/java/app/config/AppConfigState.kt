/*
 * Immutable config screen state; the loader changes it only through copy, so fields it doesn't
 * name keep their values.
 */
package app.config

import app.model.ForceUpdate
import app.model.DayMaintenance
import app.model.WarningMaintenance
data class AppConfigState(
    val loading: Boolean = false,
    val warningAppConfig: WarningMaintenance? = null,
    val alertUpdate: ForceUpdate? = null,
    val maintenance: DayMaintenance? = null,
    val assistancePhone: String = ""
)
