/*
 * Navigation event built from OnCardDetailClick, carrying the same kiosk and key.
 */
package kiosk.ui

data class NavigateToDetail(
    val kiosk: KioskUiModel,
    val kioskKey: String
)
