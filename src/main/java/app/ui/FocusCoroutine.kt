/*
 * Waits half a second when the dialog should show, then requests focus, logging a warning instead
 * of throwing if the request fails.
 */
package app.ui

import android.util.Log
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun focusCoroutine(
    shouldShowDialog: Boolean,
    focusRequester: FocusRequester
) {
    if (shouldShowDialog) {
        delay(500)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            Log.w("LockProgressDialog", "Failed to request focus on countdown: ${e.message}")
        }
    }
}
