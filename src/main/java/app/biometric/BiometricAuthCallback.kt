/*
 * Forwards BiometricPrompt outcomes to a BiometricAuthenticator: success goes to
 * biometricAuthenticationSucceeded, error code 9 goes to biometricAuthenticationBlocked, and any
 * other error goes with its message to biometricAuthenticationError.
 */
package app.biometric

import androidx.biometric.BiometricPrompt

class BiometricAuthCallback(
    val callbacks: BiometricAuthenticator
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(
        errorCode: Int,
        errString: CharSequence
    ) {
        // 9: biometrics are locked out permanently
        if (errorCode == 9) {
            callbacks.biometricAuthenticationBlocked()
        } else {
            callbacks.biometricAuthenticationError(errString)
        }
    }

    /**
     * onAuthenticationFailed isn't overridden, so a rejected but readable biometric reaches none
     * of these callbacks.
     */
    override fun onAuthenticationSucceeded(
        result: BiometricPrompt.AuthenticationResult
    ) {
        callbacks.biometricAuthenticationSucceeded()
    }
}
