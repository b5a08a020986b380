package kiosk.ui

/** The kiosk list's own state; the kiosks, tab and order are flows of their own. */
data class KioskUiState(
    val loading: Boolean,
    val error: Boolean,
    val errorMessage: String,
    val searchQuery: String,
    val kioskKey: String
) {
    val isLoading: Boolean get() = loading
}
