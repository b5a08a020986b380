package com.oblevex.justinmobile.obscured

// Each helper here in the other form: hex text as a plain function, stripping and prepending as
// ByteArray extensions.

fun toHexString(bytes: ByteArray) = bytes.toHexString()

fun ByteArray.stripLeadingZeros() = stripLeadingZeros(this)

fun ByteArray.prependByte(prefix: Byte) = prependByte(this, prefix)
