/*
 * Suspends while collecting flow into a w1 collector built from the view model.
 */
package app.navigation

import H0.w1
import kotlinx.coroutines.flow.Flow

class StoreCollector(
    private val flow: Flow<*>,
    private val viewModel: AuthViewModel
) {
    suspend fun collectStore() {
        flow.collect(w1(viewModel, 3))
    }
}
