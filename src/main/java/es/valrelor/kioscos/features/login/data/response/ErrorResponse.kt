/*
 * Error body holding a numeric code and an error message that may be null.
 */
package es.valrelor.kioscos.features.login.data.response

data class ErrorResponse(
    val code: Int,
    val error: String?
)
