/*
 * Reads the mandatory name from SavedStateHandle and seeds the state with it and an empty result.
 * Each ResultChanged intent then rewrites only the result, looping on compareAndSetValue against
 * the value just read until it returns true.
 */
package app.detail

import androidx.lifecycle.SavedStateHandle
import app.config.BaseViewModel
import app.nav.screens.DetailDestination
import i6.MutableStateFlows
import i6.MutableStateFlowWrapper

// Holds the DetailState and updates it in response to intents.
class DetailViewModel(
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<DetailState, ResultChanged>() {

    override val state: MutableStateFlowWrapper<DetailState>

    init {
        val destination = DetailDestination
        // A missing key fails construction with a RuntimeException, so the state never holds a
        // null name.
        val name = savedStateHandle.get<String>("name")
            ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
        state = MutableStateFlows.mutableStateFlow(
            DetailState(
                name = name,
                result = "",
            )
        )
    }

    override fun process(intent: Any) {
        // Any other intent type throws ClassCastException here, so the when below only sees
        // ResultChanged.
        intent as ResultChanged
        when (intent) {
            is ResultChanged -> {
                // Retry until the compare-and-set succeeds.
                do {
                    val current = state.value
                } while (!state.compareAndSetValue(
                        current,
                        DetailState(
                            name = current.name,
                            result = intent.result
                        )
                    )
                )
            }
        }
    }
}
