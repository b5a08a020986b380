/*
 * Pairs the kiosk model with its string key as the arguments that KioskDetailScreenDestination
 * serializes into its route and parses back out.
 */
package app.nav.screens

import kiosk.ui.KioskUiModel
data class KioskDetailScreenDestinationNavArgs(
    val kiosk: KioskUiModel,
    val kioskKey: String,
)
