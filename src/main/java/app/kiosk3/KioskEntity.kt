/*
 * Immutable kiosk record with its address text, lon/lat coordinates as doubles, an optional image,
 * and assignment dates and schedule kept as strings.
 */
package app.kiosk3

data class KioskEntity(
    val id: String,

    val code : String,

    val reference: String,

    val address: String,

    val zipCode: String,

    val city: String,

    val province: String,

    val lon: Double,

    val lat: Double,

    val image: String?,

    val actUses: Int,

    val assignmentStartDatetime: String,

    val assignmentEndDatetime: String,

    val assignmentScheduleStart: String,

    val assignmentScheduleEnd: String,

    val offlineOpening: Boolean
)
