package app.config

typealias AppConfig = app.model.AppConfig

/** The view model whose configuration AppConfigLoader loads. */
typealias AppConfigViewModel = BaseViewModel<*, *>
