/*
 * Loads the name for the kiosk's lock code, stores it in resultTarget, and then hands the kiosk
 * and that stored value to onResult.
 */
package app.kiosk

import androidx.compose.runtime.MutableState
import kiosk.ui.KioskUiModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class KioskSelectCoroutine(
    private val loader: suspend (String) -> Any?,
    private val kiosk: KioskUiModel,
    private val onResult: (KioskUiModel, String?) -> Unit,
    private val resultTarget: MutableState<String?>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // onResult reads the state after this assignment, so it gets the value just loaded.
        resultTarget.value = loader(kiosk.lock.code) as String?
        onResult(kiosk, resultTarget.value)
    }
}
