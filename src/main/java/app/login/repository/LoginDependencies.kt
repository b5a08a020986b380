package app.login.repository

import android.content.Context
import app.api2.ApiService
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
/**
 * Dependencies shared across all invocations of [LoginFlow]. Per-call inputs (username/password)
 * are NOT here — they are passed to [LoginFlow] directly.
 */
internal class LoginDependencies(
    val loginService: ApiService,
    val tokenStore: DataStore<Preferences>,
    val context: Context
)
