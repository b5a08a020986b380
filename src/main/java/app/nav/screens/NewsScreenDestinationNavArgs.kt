/*
 * Wraps the text that the news screen shows.
 */
package app.nav.screens

data class NewsScreenDestinationNavArgs(
    val newsText: String
)
