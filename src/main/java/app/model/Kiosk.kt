package app.model

/** Bridge: the kiosk the detail destination carries is the list's kiosk.ui.KioskUiModel. */
typealias Kiosk = kiosk.ui.KioskUiModel
