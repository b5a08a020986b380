/*
 * Groups a kiosk's identifiers, addresses, coordinates, optional image, lock and list of acts.
 */
package fenvivio.domain.model

data class Kiosk(
    val id: String,
    val code: String,
    val reference: String,
    val address: String,
    val lat: Double,
    val lon: Double,
    val image: String?,
    val lock: Lock,
    val acts: ArrayList<Act>,
    val smallAddress: String
)
