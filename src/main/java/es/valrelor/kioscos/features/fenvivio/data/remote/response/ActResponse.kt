/*
 * Maps one act record from JSON, renaming the log_datetime key to logDatetime.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActResponse(
    val id: String,
    val status: String,
    @Json(name = "log_datetime") val logDatetime: String
)
