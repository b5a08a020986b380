package app.nav.screens

import app.model.Kiosk

/**
 * Both fields are required, and argsFrom throws if either is missing.
 */
data class KioskDetailScreenDestinationNavArgs(
    val kiosk: Kiosk,
    val kioskKey: String,
)
