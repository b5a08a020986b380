/*
 * Stores a fetched config, fetching again whenever the state changed during the fetch.
 */
package state.viewmodel

suspend fun StateViewModel.updateState() {
    while (true) {
        val value = _uiState.value
        val result = repository.fetchAppConfig()
        if (_uiState.compareAndSet(value, result)) break
    }
}
