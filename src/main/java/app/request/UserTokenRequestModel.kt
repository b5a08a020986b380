/*
 * Data class for a device token request; operating system name, device maker and model default to
 * fixed or build values when omitted.
 */
package app.request

import android.os.Build

data class UserTokenRequestModel(
    val token: String,
    val deviceId: String,
    val uniqueId: String,
    private val applicationVersion: String = "1.0.6-PRO",
    private val osName: String = "Android",
    val osVersion: String,
    private val deviceName: String = Build.MANUFACTURER,
    private val deviceModel: String = Build.MODEL
)
