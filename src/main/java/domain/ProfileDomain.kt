package domain

/** The user's profile as the profile screen shows it, with the digital keys it holds. */
data class ProfileDomain(
    val id: String,
    val code: String,
    val username: String?,
    val email: String?,
    val phone: String?,
    val name: String?,
    val lastName: String?,
    val avatar: String?,
    val keys: List<KeyDomain>
)
