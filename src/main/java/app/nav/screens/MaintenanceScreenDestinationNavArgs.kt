/*
 * Wraps the DayMaintenance that the maintenance screen needs to open.
 */
package app.nav.screens

import app.model.DayMaintenance
data class MaintenanceScreenDestinationNavArgs(
    val maintenance: DayMaintenance
)
