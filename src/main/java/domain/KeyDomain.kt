/*
 * One digital key of a ProfileDomain: id, data and expiry strings.
 */
package domain

data class KeyDomain(
    val idKey: String,
    val binaryData: String,
    val expirationDatetime: String
)
