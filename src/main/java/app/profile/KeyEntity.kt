package app.profile

/**
 * Row of the keys table: one digital key of a profile, removed with it.
 */
data class KeyEntity(
    val idKey: String,
    val profileId: String,
    val binaryData: String,
    val expirationDatetime: String
)
