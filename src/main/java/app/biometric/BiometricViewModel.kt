/*
 * Keeps the login screen's state in one MutableStateFlow and turns user intents into updates of
 * it. Field edits clear their own error, and submit validates the fields, checks the network and
 * hands the credentials to AuthFlowSuspend. The biometric methods open the prompt or dialogs and
 * persist choices in the DataStore. One-off results reach the UI through effectQueue, not through
 * the state. The init block starts four coroutines in viewModelScope and fetches the push token.
 */
package app.biometric

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.auth.AuthComponent
import app.config.BaseViewModel
import core.data.preferences.TextPayload
import app.data.saveValue
import app.device.DeviceInfoProvider
import app.di.DispatchHolder
import app.login.repository.LoginRequestSuspend
import app.ui.AuthFlowSuspend
import app.ui.UiAction
import app.util.QueueUtil
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.UiIntent
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class BiometricViewModel(
    val authRepository: AuthComponent,
    val analytics: DispatchHolder,
    val dataStore: DataStore<Preferences>,
    val biometricUtils: BiometricAuthenticator,
    val deviceInfoProvider: DeviceInfoProvider,
    dispatchHolder: DispatchHolder,
    val context: Context
) : BaseViewModel<LoginState, Intent>(dispatchHolder) {

    val effectQueue = QueueUtil(5)

    override val uiState = MutableStateFlow(
        LoginState(
            false,
            false,
            false,
            true,
            null,
            false,
            "",
            "",
            null,
            null,
            null
        )
    )

    /**
     * Both names return the same flow, so an update through either one is seen through both.
     */
    override val state: MutableStateFlow<LoginState> get() = uiState

    /**
     * Null until set, and only true counts: it lets updateBiometricState open the prompt directly,
     * and DeviceIdSyncSuspend compares it with the stored fingerprint choice.
     */
    var lastUserChoice: Boolean? = null
    /**
     * Keeps its initial value until the token task succeeds, so a login that finishes before then
     * reads that initial value.
     */
    var firebaseToken = ""

    init {
        viewModelScope.launch(block = ObserveStateSuspend(this))
        viewModelScope.launch(block = LoadPreferencesSuspend(this))
        viewModelScope.launch(block = FingerprintPromptSuspend(this))
        viewModelScope.launch(block = RememberUserSuspend(this))
        // The device's push token, which the login registers (DeviceIdSyncSuspend)
        FirebaseMessaging.getInstance().token.addOnSuccessListener { firebaseToken = it }
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is SubjectChangedIntent -> uiState.update {
                it.copy(user = intent.title, errorUser = null)
            }
            is RecoveryEmailChangedIntent -> uiState.update {
                it.copy(password = intent.subtitle, errorPass = null)
            }
            is ToggleSwitchIntent -> setLoading(intent.loading)
            is SubmitIntent -> {
                // IntrinsicSizeSuspend is launched before validation, so it runs even when the
                // fields are rejected.
                viewModelScope.launch(block = IntrinsicSizeSuspend(this))
                val user = uiState.value.user
                val pass = uiState.value.password

                // Both fields are checked in one update. For example, user "ann" with a blank
                // password sets only errorPass, and the return below stops before loading starts.
                uiState.update {
                    it.copy(
                        errorUser = if (user.isBlank()) 2131820847 else null,
                        errorPass = if (pass.isBlank()) 2131820847 else null
                    )
                }
                if (uiState.value.errorUser != null || uiState.value.errorPass != null) return

                uiState.update { it.copy(isLoading = true) }

                val cm = context.getSystemService("connectivity") as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                // No active network, no capabilities, or a transport other than the two checked
                // all fall through to the offline path below.
                if (activeNetwork != null) {
                    val caps = cm.getNetworkCapabilities(activeNetwork)
                    // 1: Wi-Fi, 0: cellular
                    if (caps != null && (caps.hasTransport(1) || caps.hasTransport(0))) {
                        val loginUser = uiState.value.user
                        val loginPassword = uiState.value.password
                        val credentials = UiIntent(loginUser, loginPassword)
                        val flow = H1.buildFlow(LoginRequestSuspend(authRepository.dataSource, credentials))
                        // Returns with isLoading still true, which skips the offline reset below.
                        viewModelScope.launch(block = AuthFlowSuspend(flow, null, this, intent.activity))
                        return
                    }
                }
                // On the offline path, loading is cleared first, and then the fixed resource
                // effect is queued in a coroutine.
                uiState.update { it.copy(isLoading = false) }
                viewModelScope.launch {
                    effectQueue.send(ResourcePayload(2131820842))
                }
            }
        }
    }

    /**
     * Writes the flag to rememberUser, which DeviceIdSyncSuspend reads to decide whether the
     * stored password is kept or deleted.
     */
    fun setLoading(enabled: Boolean) {
        uiState.update { it.copy(rememberUser = enabled) }
    }

    fun updateBiometricState(
        switchVal: Boolean,
        fragmentActivity: FragmentActivity
    ) {
        // For example, lastUserChoice true with switchVal true opens the prompt, while
        // lastUserChoice null with switchVal true shows the activation dialog instead.
        if (lastUserChoice == true && switchVal) {
            showBiometricPrompt(true, fragmentActivity)
        } else {
            uiState.update {
                it.copy(isLoading = false, showFingerprintActivationDialog = switchVal)
            }
        }
    }

    fun showBiometricPrompt(
        enable: Boolean,
        fragmentActivity: FragmentActivity
    ) {
        uiState.update {
            it.copy(isLoading = false, showFingerprintDialog = enable)
        }
        // Only enable starts authentication; false just hides the dialog and clears loading.
        if (enable) {
            biometricUtils.authenticate(
                fragmentActivity,
                CryptoUtils(
                    this,
                    3
                ),
                SwitchFunction(8),
                UiAction(0)
            )
        }
    }

    fun setBiometricPreference(
        enabled: Boolean
    ) {
        // The state changes at once while the DataStore write runs later in a coroutine, so the
        // two can briefly differ.
        uiState.update {
            it.copy(fingerprintLoginChosen = enabled)
        }
        viewModelScope.launch {
            saveValue(dataStore, TextPayload.FINGERPRINT_LOGIN, enabled)
        }
    }

    companion object {
        /**
         * This static helper takes the view model explicitly and clears
         * firstFingerprintLoginChosen both in the state and under FIRST_FINGERPRINT_LOGIN in the
         * DataStore.
         */
        fun resetStateAndRetry(
            viewModel: BiometricViewModel
        ) {
            viewModel.uiState.update {
                it.copy(firstFingerprintLoginChosen = false)
            }
            viewModel.viewModelScope.launch {
                saveValue(viewModel.dataStore, TextPayload.FIRST_FINGERPRINT_LOGIN, false)
            }
        }
    }
}
