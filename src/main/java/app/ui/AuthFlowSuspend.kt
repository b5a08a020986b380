/*
 * Collects login results inside a coroutine scope. Each result first clears the loading flag, then
 * starts the success or failure follow-up as its own child coroutine of that same scope.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricViewModel
import app.biometric.DeviceIdSyncSuspend
import app.biometric.PayloadDispatchSuspend
import es.valrelor.kioscos.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Collects one login attempt of the login screen: on success the after-login steps run
 * ([DeviceIdSyncSuspend]); on failure the attempt's message is shown ([PayloadDispatchSuspend]).
 */
class AuthFlowSuspend(
    val flow: Flow<Result<Boolean>>,
    continuation: Continuation<Unit>?,
    val viewModel: BiometricViewModel,
    val activity: FragmentActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        flow.collect { result ->
            viewModel.uiState.update { it.copy(isLoading = false) }
            // Launching rather than calling directly lets collect move on while the follow-up
            // runs. A failure with a null message falls back to the resource id
            // R.string.login_error_unknown.
            result.fold(
                onSuccess = { coroutineScope.launch(block = DeviceIdSyncSuspend(viewModel, activity)) },
                onFailure = { error ->
                    coroutineScope.launch(block = PayloadDispatchSuspend(error.message ?: R.string.login_error_unknown, viewModel))
                }
            )
        }
    }
}
