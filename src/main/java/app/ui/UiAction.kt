package app.ui

/**
 * A screen action without arguments; kind 0 is the fingerprint prompt's failure when the sensor
 * is locked out: nothing else happens and the user logs in with the password.
 */
class UiAction(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
