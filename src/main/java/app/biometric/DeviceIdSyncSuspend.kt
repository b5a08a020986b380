/*
 * Finishes a login. It picks the biometric follow-up from the saved fingerprint choice and
 * lastUserChoice, persists the user, the password and the remember flag, and registers the device.
 * Finally it clears the typed credentials when the user isn't remembered. The state is read again
 * at each step rather than copied once.
 */
package app.biometric

import android.provider.Settings
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentActivity
import core.data.preferences.TextPayload
import app.data.saveValue
import app.notifications.RegisterDeviceAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceIdSyncSuspend(
    val viewModel: BiometricViewModel,
    val activity: FragmentActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        coroutineScope: CoroutineScope
    ) {
        val fingerprintLoginChosen = viewModel.uiState.value.fingerprintLoginChosen
        // Null means no choice has been made yet, so updateBiometricState(true) asks the user: it
        // opens the prompt when lastUserChoice is true and otherwise shows the activation dialog.
        if (fingerprintLoginChosen == null) {
            viewModel.updateBiometricState(true, activity)
        } else if (viewModel.uiState.value.fingerprintLoginChosen == false) {
            // Each of the three remaining branches hides both dialogs first, and they differ only
            // in the effect they send. A stored true that lastUserChoice doesn't confirm sends
            // ShowErrorIntent.
            viewModel.updateBiometricState(false, activity)
            viewModel.showBiometricPrompt(false, activity)
            viewModel.effectQueue.send(DismissIntent)
        } else if (viewModel.lastUserChoice != true && viewModel.uiState.value.fingerprintLoginChosen == true) {
            viewModel.updateBiometricState(false, activity)
            viewModel.showBiometricPrompt(false, activity)
            viewModel.effectQueue.send(ShowErrorIntent)
        } else if (viewModel.lastUserChoice == true && viewModel.uiState.value.fingerprintLoginChosen == true) {
            viewModel.updateBiometricState(false, activity)
            viewModel.showBiometricPrompt(false, activity)
            viewModel.effectQueue.send(DismissIntent)
        }
        // Saved before the clear at the end, so the stored user is the one who logged in.
        saveValue(viewModel.dataStore, TextPayload.USER, viewModel.uiState.value.user)
        // The password is kept only for a remembered user, who logs in again with it
        if (viewModel.uiState.value.rememberUser) {
            saveValue(viewModel.dataStore, TextPayload.PASSWORD, viewModel.uiState.value.password)
        } else {
            viewModel.dataStore.edit { it.remove(TextPayload.PASSWORD) }
        }
        saveValue(viewModel.dataStore, TextPayload.REMEMBER_USER, viewModel.uiState.value.rememberUser)

        // Registers this device with its Android id and the Firebase token
        val user = viewModel.uiState.value.user
        val androidId: String = Settings.Secure.getString(
            viewModel.deviceInfoProvider.context.contentResolver, "android_id"
        )
        val firebaseToken = viewModel.firebaseToken
        // Launched on GlobalScope, so registration keeps running after the view model scope is
        // cancelled. The user is captured before the state is cleared below.
        GlobalScope.launch(f6.CoroutineDispatchers.IO, block = RegisterDeviceAction(firebaseToken, androidId, user))

        if (!viewModel.uiState.value.rememberUser) {
            var current: LoginState
            // Compare-and-set loop: if another update lands between the read and the write, it
            // retries on the new state instead of overwriting it.
            do {
                current = viewModel.uiState.value
            } while (!viewModel.uiState.compareAndSet(current, current.copy(user = "", password = "")))
        }
    }
}
