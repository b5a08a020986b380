package app.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.DispatchHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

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

    /** The config use case the view model was given, and whether its configuration has loaded. */
    val useCase: DispatchHolder get() = configSource as DispatchHolder

    val configLoaded: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        // A view model given the "get app config" use case loads the configuration it shows.
        if ((configSource as? DispatchHolder)?.kind == DispatchHolder.OBJ_A_CONFIG) {
            viewModelScope.launch { AppConfigLoader(this@BaseViewModel).load() }
        }
    }

    open fun handleIntent(intent: I) = onIntent(intent)

    open fun onIntent(intent: I) {}

    open fun process(intent: Any) {}
}
