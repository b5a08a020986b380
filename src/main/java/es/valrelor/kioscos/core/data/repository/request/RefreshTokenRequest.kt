/*
 * Request body whose single field Moshi writes under the JSON key refresh_token.
 */
package es.valrelor.kioscos.core.data.repository.request

import com.squareup.moshi.Json

data class RefreshTokenRequest(
    @Json(name = "refresh_token") val refreshToken: String
)
