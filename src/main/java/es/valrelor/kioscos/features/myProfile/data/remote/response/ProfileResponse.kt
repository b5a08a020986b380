/*
 * Profile from the remote API; only id, code and keys are non-nullable, and keys holds KeyDto
 * entries.
 */
package es.valrelor.kioscos.features.myProfile.data.remote.response

data class ProfileResponse (
    val id: String,
    val code: String,
    val username: String?,
    val email: String?,
    val phone: String?,
    val name: String?,
    val lastname: String?,
    val avatar: String?,
    val keys: List<KeyDto>
)
