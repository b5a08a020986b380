/*
 * Publishes a kiosk into Compose state, suspends while the name for its lock code loads, then
 * stores the name, enables the view and calls onComplete, in that order.
 */
package app.kiosk

import androidx.compose.runtime.MutableState
import kiosk.ui.KioskUiModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class KioskLoadCoroutine(
    private val kiosk: KioskUiModel,
    private val nameLoader: suspend (String) -> Any?,
    private val onComplete: () -> Unit,
    private val kioskFlow: MutableState<KioskUiModel?>,
    private val nameFlow: MutableState<String?>,
    private val enabledFlow: MutableState<Boolean>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kioskFlow.value = kiosk
        // The loader must return a String or null; any other value throws here.
        nameFlow.value = nameLoader(kiosk.lock.code) as String?
        enabledFlow.value = true
        onComplete()
    }
}
