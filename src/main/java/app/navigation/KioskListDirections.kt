package app.navigation

import app.nav.screens.KioskDetailScreenDestination
import app.nav.screens.MaintenanceScreenDestination
import app.model.DayMaintenance
import com.ramcosta.composedestinations.spec.Direction
import kiosk.ui.KioskUiModel

/**
 * Bridge: the kiosk detail's route (kiosk_detail_screen/{kiosk}/{kioskKey}), the kiosk as URL-safe
 * Base64 of its serialized model, built by KioskDetailScreenDestination.createRoute.
 */
object KioskListDirections {
    fun toDetail(kiosk: KioskUiModel, kioskKey: String): Direction =
        KioskDetailScreenDestination.createRoute(kiosk, kioskKey)
}

/** Bridge: from a kiosk to the maintenance screen of the active slot (maintenance_screen/{maintenance}). */
object KioskDetailDirections {
    fun toOrder(maintenance: DayMaintenance): Direction = MaintenanceScreenDestination.buildRoute(maintenance)
}
