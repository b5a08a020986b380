package es.valrelor.kioscos.features.login.data.response

import json.JsonName

/**
 * All three are required; expiresIn is kept as a String, not a number.
 */
data class LoginResponse(
    @JsonName (name = "access_token") val accessToken: String,
    @JsonName (name = "refresh_token") val refreshToken: String,
    @JsonName (name = "expires_in") val expiresIn: String
)
