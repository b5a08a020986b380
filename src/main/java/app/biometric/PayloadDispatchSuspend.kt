/*
 * Sends a payload to the view model's effectQueue, wrapping a String in TextPayload and an Int in
 * ResourcePayload; any other Serializable sends nothing.
 */
package app.biometric

import kotlinx.coroutines.CoroutineScope
import java.io.Serializable

class PayloadDispatchSuspend(
    val payload: Serializable,
    val viewModel: BiometricViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        coroutineScope: CoroutineScope
    ) {
        if (payload is String) {
            viewModel.effectQueue.send(TextPayload(payload))
        } else if (payload is Int) {
            viewModel.effectQueue.send(ResourcePayload(payload))
        }
    }
}
