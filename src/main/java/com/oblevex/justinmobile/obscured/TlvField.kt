/*
 * Holds a TLV field's tag class, encoding, tag number and value; the two-argument constructor
 * defaults to Private and Primitive.
 */
package com.oblevex.justinmobile.obscured

/**
 * Represents a TLV field
 */
class TlvField(
    val tagClass: TlvTagClass,
    val encoding: TagEncoding,
    val number: Long,
    val value: ByteArray,
) {

    constructor(
        value: ByteArray,
        number: Long,
    ) : this(TlvTagClass.Private, TagEncoding.Primitive, number, value)
}
