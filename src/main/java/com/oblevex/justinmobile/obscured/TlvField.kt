package com.oblevex.justinmobile.obscured

/**
 * Represents a TLV field
 */
class TlvField(
    val tagClass: TagClass2,
    val encoding: TagClass,
    val number: Long,
    val value: ByteArray,
) {

    /**
     * Shorthand for a primitive field in the Private tag class.
     */
    constructor(
        value: ByteArray,
        number: Long,
    ) : this(TagClass2.Private, TagClass.Primitive, number, value)
}
