package fenvivio.domain.model

/** How the kiosk list is sorted: by address, or by the latest opening first. */
enum class KioskOrder { ALPHABETIC, RECENT }
