package model

import app.model.AppConfig
import app.model.DayMaintenance
import app.model.Texts
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem

/* Bridge: the app configuration and its active maintenance day under their names in package model. */

val Texts.phone: String get() = assistancePhone.orEmpty()

object KioskTabs {
    /** Every section, in tab order. */
    val all: List<KioskSectionItem> get() = fenvivio.domain.model.KioskFilters.getDefaults()
}
