package app.common

/** Bridge: the app's MVI base view model, whatever its state and intents. */
typealias BaseViewModel = app.config.BaseViewModel<*, *>

/** Bridge: the configuration state the list's permission gate is given (its maintenance, texts). */
typealias AppConfig = app.config.AppConfigState
