/*
 * Screen state holding a loading flag, an optional error value and dialog visibility.
 */
package app.kiosk2

data class KiosksDetailState(
    val loading: Boolean,
    val error: Int?,
    val showOpenKioskDialog: Boolean
)
