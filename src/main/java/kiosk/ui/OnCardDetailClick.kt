/*
 * Card tap intent; the view model forwards both fields unchanged as NavigateToDetail.
 */
package kiosk.ui

data class OnCardDetailClick(
    val kiosk: KioskUiModel,
    val kioskKey: String
) : UiIntent()
