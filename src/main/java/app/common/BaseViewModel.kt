package app.common

/** Bridge: the app's MVI base view model, whatever its state and intents. */
typealias BaseViewModel = app.config.BaseViewModel<*, *>
