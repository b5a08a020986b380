/*
 * Wraps the url string that this screen's route carries.
 */
package app.nav.screens

data class WebViewScreenDestinationNavArgs(
    val url: String
)
