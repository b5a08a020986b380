package components

/* Bridge: the app's buttons (buttons.Buttons) under the name package components uses. */

typealias Buttons = buttons.Buttons
