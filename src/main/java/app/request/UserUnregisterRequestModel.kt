/*
 * Data class whose only field is a device identifier string.
 */
package app.request

data class UserUnregisterRequestModel(
    val deviceId: String,
)
