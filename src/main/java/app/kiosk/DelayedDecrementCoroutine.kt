/*
 * Waits one second and then lowers the shared counter by one, but only if it was above zero, so
 * repeated runs stop at zero.
 */
package app.kiosk

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedDecrementCoroutine(private val counter: MutableIntState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (counter.intValue > 0) {
            delay(1000)
            counter.intValue = counter.intValue - 1
        }
    }
}
