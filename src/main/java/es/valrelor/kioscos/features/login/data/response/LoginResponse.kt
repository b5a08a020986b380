/*
 * Login result; Moshi reads access_token, refresh_token and expires_in into these properties, with
 * expiresIn kept as a String.
 */
package es.valrelor.kioscos.features.login.data.response

import com.squareup.moshi.Json
data class LoginResponse(
    @Json (name = "access_token") val accessToken: String,
    @Json (name = "refresh_token") val refreshToken: String,
    @Json (name = "expires_in") val expiresIn: String
)
