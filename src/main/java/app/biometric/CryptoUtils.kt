package app.biometric

import kotlinx.coroutines.flow.update

/**
 * The fingerprint prompt's success after a password login (kind 3): fingerprint login is now
 * active, and its confirmation shows.
 */
class CryptoUtils(val viewModel: BiometricViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.update { it.copy(showFingerprintDialog = false) }
        viewModel.setBiometricPreference(true)
        viewModel.effectQueue.trySend(ShowErrorIntent)
    }
}
