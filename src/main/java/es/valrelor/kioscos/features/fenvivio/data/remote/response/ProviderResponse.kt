/*
 * Plain holder of a provider's numeric id, code and name, none of them nullable.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.response

data class ProviderResponse(
  val id: Int,
  val code: String,
  val name: String
)
