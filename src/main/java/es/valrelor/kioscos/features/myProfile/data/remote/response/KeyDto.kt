/*
 * One key from the profile response, with binary_data and expiration_datetime read as plain
 * strings.
 */
package es.valrelor.kioscos.features.myProfile.data.remote.response

import com.squareup.moshi.Json
data class KeyDto(
    @Json(name = "id_key") val idKey: String,
    @Json(name = "binary_data") val binaryData: String,
    @Json(name = "expiration_datetime") val expirationDatetime: String

)
