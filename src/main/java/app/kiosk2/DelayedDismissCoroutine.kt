/*
 * Waits 200 milliseconds, then moves focus to the given requester.
 */
package app.kiosk2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun delayedDismiss(target: FocusRequester) {
    delay(200L)
    target.requestFocus()
}
