/*
 * Maps one kiosk record from JSON, covering its address, coordinates, act usage, nested acts and
 * lock, and assignment window. Snake_case keys such as zip_code and act_uses are renamed to
 * camelCase fields.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only image and the four assignment fields are declared nullable; acts holds ActResponse items.
 */
@JsonClass(generateAdapter = true)
data class KiosksResponse(
    val id: String,
    val code: String,
    val reference: String,
    val address: String,
    @Json(name = "zip_code") val zipCode: String,
    val city: String,
    val province: String,
    val lon: Double,
    val lat: Double,
    val image: String?,
    @Json(name = "act_uses") val actUses: Int,
    val acts: List<ActResponse>,
    val lock: LockResponse,
    @Json(name = "assignment_start_datetime") val assignmentStartDatetime: String?,
    @Json(name = "assignment_end_datetime") val assignmentEndDatetime: String?,
    @Json(name = "assignment_schedule_start") val assignmentScheduleStart: String?,
    @Json(name = "assignment_schedule_end") val assignmentScheduleEnd: String?,
    @Json(name = "offline_opening") val offlineOpening: Boolean
)
