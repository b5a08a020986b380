package app.config

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The MVI base of the app's view models: a UI state [S] changed by intents [I], and the app
 * configuration state (warning, maintenance, forced update, assistance phone) the screens show.
 * [configSource] is the holder the configuration comes from.
 */
abstract class BaseViewModel<S, I>(protected val configSource: Any? = null) : ViewModel() {

    open val uiState: MutableStateFlow<S>? get() = null

    open val state: StateFlow<S>? get() = null

    val appConfigState: MutableStateFlow<AppConfigState> = MutableStateFlow(AppConfigState())

    val configState: MutableStateFlow<AppConfigState> get() = appConfigState

    open fun handleIntent(intent: I) = onIntent(intent)

    open fun onIntent(intent: I) {}

    open fun process(intent: Any) {}
}
