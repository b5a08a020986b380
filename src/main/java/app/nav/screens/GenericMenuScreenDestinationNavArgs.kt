/*
 * Holds the two non-null strings that GenericMenuScreenDestination writes into and reads from its
 * route.
 */
package app.nav.screens

data class GenericMenuScreenDestinationNavArgs(
    val title: String, val privacyText: String
)
