package es.valrelor.kioscos.core.data.repository.response

import com.squareup.moshi.Json

/**
 * A missing or blank access token means the refresh failed.
 */
data class RefreshTokenResponse(
    @Json(name = "access_token") val accessToken: String?,
    @Json(name = "expires_in") val expiresIn: String,
    @Json(name = "refresh_token") val refreshToken: String
)
