package app.navigation

import androidx.lifecycle.viewModelScope
import f6.CoroutineDispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

class TokenLoader(private val viewModel: AuthViewModel) {
    suspend fun loadToken() {
        // k() runs before the stored token is read.
        viewModel.k()

        // Reads the stored token synchronously from the preferences store
        val tokenString = runBlocking(
            EmptyCoroutineContext,
            o3.d_2(viewModel.dataStore, o3.h_2.o, null)
        ) as String

        // Upstream work runs on CoroutineDispatchers.IO. Collection lives in viewModelScope and ends when that scope
        // is cancelled.
        val flow = H1.v_2(R3.d_2(viewModel.tokenStore.a, tokenString, null)).flowOn(I_2.b)
        viewModel.viewModelScope.launch {
            StoreCollector(flow, viewModel).collectStore()
        }
    }
}
