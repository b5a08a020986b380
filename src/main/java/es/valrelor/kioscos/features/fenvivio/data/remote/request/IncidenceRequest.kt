/*
 * Request body carrying an incidence title and its description text.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.request

data class IncidenceRequest (
    val title: String,
    val descrip: String
)
