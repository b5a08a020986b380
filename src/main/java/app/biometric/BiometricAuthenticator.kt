/*
 * Keeps the callbacks of the latest authenticate call in three fields. The three outcome methods
 * invoke these callbacks when BiometricAuthCallback reports back.
 */
package app.biometric

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import es.valrelor.kioscos.R

/**
 * Shows the system fingerprint prompt over an activity and hands its outcome, through
 * [BiometricAuthCallback], to the callbacks of the current request.
 */
class BiometricAuthenticator(val context: Context) {
    /**
     * No-op defaults, so an outcome reported before any authenticate call does nothing.
     */
    private var onSucceeded: () -> Any? = {}
    private var onError: (Any?) -> Any? = {}
    private var onFailed: () -> Any? = {}

    fun authenticate(
        activity: FragmentActivity,
        onSucceeded: () -> Any?,
        onError: (Any?) -> Any?,
        onFailed: () -> Any?
    ) {
        // Each call replaces all three callbacks, so an outcome from an earlier prompt that is
        // still open reaches the newest ones.
        this.onSucceeded = onSucceeded
        this.onError = onError
        this.onFailed = onFailed
        // PromptInfo.Builder requires negative button text when device credentials are not
        // allowed, and build() throws without it.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.biometric_prompt_title))
            .setSubtitle(context.getString(R.string.biometric_prompt_subtitle))
            .setNegativeButtonText(context.getString(R.string.biometric_prompt_cancel))
            .build()
        // With the main executor, the prompt's callbacks run on the main thread.
        BiometricPrompt(activity, ContextCompat.getMainExecutor(context), BiometricAuthCallback(this))
            .authenticate(promptInfo)
    }

    fun biometricAuthenticationSucceeded() {
        onSucceeded()
    }

    fun biometricAuthenticationError(errString: CharSequence) {
        onError(errString)
    }

    fun biometricAuthenticationBlocked() {
        onFailed()
    }
}
