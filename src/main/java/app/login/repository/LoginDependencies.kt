package app.login.repository

import android.content.Context
import app.api2.ApiService
import store.ResourcePayload

/**
 * Dependencies shared across all invocations of [LoginFlow]. Per-call inputs (username/password)
 * are NOT here — they are passed to [LoginFlow] directly.
 */
internal class LoginDependencies(
    val loginService: ApiService,
    val tokenStore: ResourcePayload,
    val context: Context
)
