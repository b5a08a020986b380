package kiosk.ui

/** What the kiosk list asks of its view model: open a kiosk's detail, or send a lock's logs. */
sealed class UiIntent
