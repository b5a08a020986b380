package app.profile

/**
 * Row of the profiles table; only avatar may be null.
 */
data class ProfileEntity(
    val id: String,
    val code: String,
    val username: String,
    val email: String,
    val phone: String,
    val name: String,
    val lastname: String,
    val avatar: String?
)
