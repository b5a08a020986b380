package app.biometric

import androidx.fragment.app.FragmentActivity

/** What the login screen asks of [BiometricViewModel]. */
sealed interface Intent

/** The user field changed. */
data class SubjectChangedIntent(val title: String) : Intent

/** The password field changed. */
data class RecoveryEmailChangedIntent(val subtitle: String) : Intent

/** The remember-user switch changed. */
data class ToggleSwitchIntent(val loading: Boolean) : Intent

/** Log in with the typed credentials; the activity hosts the fingerprint prompt afterwards. */
data class SubmitIntent(val activity: FragmentActivity) : Intent

/** One-off effects the login screen shows: a message by resource id or as text, or where to go. */
sealed interface Effect

data class ResourcePayload(val resId: Int) : Effect

data class TextPayload(val text: String) : Effect

/** Logged in: go home. */
data object DismissIntent : Effect

/** Logged in with fingerprint login newly activated: show its confirmation. */
data object ShowErrorIntent : Effect
