package model

import app.model.AppConfig
import app.model.DayMaintenance
import app.model.Texts

/* Bridge: the app configuration and its active maintenance day under their names in package model. */

typealias RemoteConfig = AppConfig

typealias PermissionEvent = DayMaintenance

typealias DayModel = DayMaintenance

val AppConfig.contact: Texts get() = texts

val Texts.phone: String get() = assistancePhone.orEmpty()

/** A section of the kiosk list (its tabs). */
typealias Option = es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem

object Options {
    /** Every section, in tab order. */
    val all: List<Option> get() = fenvivio.domain.model.KioskFilters.getDefaults()
}
