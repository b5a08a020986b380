package fenvivio.domain.model

import kotlinx.serialization.Serializable

/** Whether a kiosk can be opened from the app. */
@Serializable
enum class KioskStatus { ACCIONABLE }


