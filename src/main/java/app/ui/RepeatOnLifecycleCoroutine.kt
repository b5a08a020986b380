package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

internal suspend fun repeatOnLifecycleCoroutine(
    owner: LifecycleOwner,
    flow: Flow<Any?>,
    block: (Any?) -> Unit
) {
    val lifecycle = owner.lifecycle
    // Recolecta el flujo en el hilo principal mientras el ciclo de vida esté activo
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Main.immediate skips a redispatch when already on the main thread, so block always runs
        // there.
        withContext(Dispatchers.Main.immediate) {
            // Collection is cancelled below STARTED and starts over from the flow's beginning on
            // each restart.
            flow.collect(FlowCollectorAdapter(block))
        }
    }
}
