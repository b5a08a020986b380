package app.biometric

/**
 * The login screen's state: the typed credentials and their field errors (string resource ids),
 * the remember-user switch, the fingerprint choices and which fingerprint dialog is showing.
 */
data class LoginState(
    val isLoading: Boolean,
    val showFingerprintDialog: Boolean,
    val showFingerprintActivationDialog: Boolean,
    val rememberUser: Boolean,
    val fingerprintLoginChosen: Boolean?,
    val firstFingerprintLoginChosen: Boolean,
    val user: String,
    val password: String,
    val errorUser: Int?,
    val errorPass: Int?,
    val errorMessage: String?
)
