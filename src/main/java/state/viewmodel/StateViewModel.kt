/*
 * Holds an AppConfig state that starts null and is filled once, at construction, with the
 * repository's config through updateState.
 */
package state.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.AppConfig
import app.di.DispatchHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class StateViewModel(
    internal val repository: DispatchHolder
) : ViewModel() {

    internal val _uiState = MutableStateFlow<AppConfig?>(null)
    /**
     * Same object as _uiState, still typed as MutableStateFlow.
     */
    val readOnlyState = _uiState

    init {
        viewModelScope.launch {
            updateState()
        }
    }
}
