package app.biometric

import android.content.Context

/** The fingerprint prompt's holder, bound by the wiring (index 23). */
class BiometricAuthenticator(val context: Context)
