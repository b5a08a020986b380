package ui

/** The credentials typed on the login screen. */
data class UiIntent(val username: String, val password: String)
