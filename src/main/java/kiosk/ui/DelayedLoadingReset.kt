package kiosk.ui

import U.Z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Runs the action, waits briefly, then clears the loading flag
internal fun delayedLoadingReset(
    action: () -> Unit,
    loadingState: Z_2<Boolean>
): suspend CoroutineScope.() -> Unit = {
    action()
    delay(400L)
    loadingState.value = false
}
