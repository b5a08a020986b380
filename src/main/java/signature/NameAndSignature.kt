package signature

/**
 * Equality and hashing compare both the name and the signature.
 */
data class NameAndSignature(
    val name: MethodName,
    val signature: String,
)
