package kiosk.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Runs the action, waits briefly, then clears the loading flag
internal fun delayedLoadingReset(
    action: () -> Unit,
    loadingState: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    action()
    delay(400L)
    loadingState.value = false
}
