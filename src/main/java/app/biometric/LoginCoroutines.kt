package app.biometric

import core.data.preferences.read
import core.data.preferences.TextPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** At start: the remembered user and password, when the user chose to be remembered. */
class LoadPreferencesSuspend(val viewModel: BiometricViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val user = viewModel.dataStore.read(TextPayload.USER).first()
        val password = viewModel.dataStore.read(TextPayload.PASSWORD).first()
        if (viewModel.dataStore.read(TextPayload.REMEMBER_USER).first() == true && user != null && password != null) {
            viewModel.uiState.update { it.copy(user = user, password = password) }
        }
    }
}

/** At start: the remember-user switch as the user left it. */
class RememberUserSuspend(val viewModel: BiometricViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val rememberUser = viewModel.dataStore.read(TextPayload.REMEMBER_USER).first() ?: return
        viewModel.uiState.update { it.copy(rememberUser = rememberUser) }
    }
}

/** At start: the fingerprint-login choice stored before this session. */
class FingerprintPromptSuspend(val viewModel: BiometricViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val chosen = viewModel.dataStore.read(TextPayload.FINGERPRINT_LOGIN).first()
        viewModel.lastUserChoice = chosen
        viewModel.uiState.update { it.copy(fingerprintLoginChosen = chosen) }
    }
}

/** At start: whether the first fingerprint login was chosen. */
class ObserveStateSuspend(val viewModel: BiometricViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val chosen = viewModel.dataStore.read(TextPayload.FIRST_FINGERPRINT_LOGIN).first() ?: return
        viewModel.uiState.update { it.copy(firstFingerprintLoginChosen = chosen) }
    }
}

/** On submit: the fingerprint dialogs of an earlier attempt close. */
class IntrinsicSizeSuspend(val viewModel: BiometricViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.uiState.update { it.copy(showFingerprintDialog = false, showFingerprintActivationDialog = false) }
    }
}
