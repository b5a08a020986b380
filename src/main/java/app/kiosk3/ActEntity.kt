/*
 * Immutable act record linked to its kiosk by kioskId; every field is a string.
 */
package app.kiosk3

data class ActEntity(
    val id: String,
    val kioskId: String,
    val status: String,
    val logDatetime: String)
