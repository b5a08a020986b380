/*
 * Immutable lock record tied to a kiosk by kioskId, with battery stored as a Double.
 */
package app.kiosk3

data class LockEntity(
    val id: String,
    val kioskId: String,
    val idKey: String,
    val code: String,
    val type: String,
    val config: String,
    val battery: Double,
    val status: String,
)
