package kiosk.model

import fenvivio.domain.model.KioskFilters
import fenvivio.domain.model.KioskOrder
import fenvivio.domain.model.KioskStatus

/* Bridge: the list's order, tabs and kiosk status under this package's names. */

object OrderTabs {
    val items: List<String> = KioskFilters.getDefaults()
}
