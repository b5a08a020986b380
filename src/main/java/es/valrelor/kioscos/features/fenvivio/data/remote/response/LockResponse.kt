/*
 * Holds one lock's data parsed by Moshi; the JSON key id_key maps to idKey, and every field is
 * non-null.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LockResponse(
  val id: String,
  @Json(name = "id_key") val idKey: String,
  val code: String,
  val type: String,
  val config: List<String>,
  val battery: Double,
  val status: String
)
