/*
 * Describes a kiosk's lock: ids, code, type, a loosely typed config list, a battery value and
 * status, serialized through LockSerializer.
 */
package fenvivio.domain.model

import generated.throwMissingFieldException
import lambdas.ElementDescriptorLambda
import kotlinx.serialization.Serializable

@Serializable(with = LockSerializer::class)
data class Lock(
    val id: String,
    val idKey: String,
    val code: String,
    val type: String,
    val config: List<Any?>,
    val battery: Double,
    val status: String
) {
    // Used by LockSerializer; fails unless all seven fields were decoded
    constructor(
        seen0: Int,
        id: String?,
        idKey: String?,
        code: String?,
        type: String?,
        config: List<Any?>?,
        battery: Double,
        status: String?
    ) : this(
        if (127 != (seen0 and 0x7f)) throwMissingFieldException(seen0, 127, LockSerializer.descriptor) else id!!,
        idKey!!,
        code!!,
        type!!,
        config!!,
        battery,
        status!!
    )

    /**
     * Index 4 matches config's element position in LockSerializer, and the other slots stay null.
     * In PUBLICATION mode, concurrent first reads may each compute the value, but only one result
     * is kept. The 0x7f mask in the constructor covers seven bits, so a missing battery leaves 95
     * and fails.
     */
    companion object {
        // Only the config element needs a lazily created serializer
        val childSerializers: Array<Lazy<Any?>?> =
            arrayOf(null, null, null, null, lazy(LazyThreadSafetyMode.PUBLICATION, ElementDescriptorLambda(7)), null, null)
    }
}
