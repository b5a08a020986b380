/*
 * Request body carrying only a description for a kiosk access.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.request

data class KioskAccessRequest (
    val descrip: String
)
