/*
 * Upper-case hex formatting and leading-zero-byte removal for byte arrays.
 */
package com.oblevex.justinmobile.obscured

fun ByteArray.toHexString() = CryptoUtils.bytesToHex(this).uppercase()

fun stripLeadingZeros(bytes: ByteArray): ByteArray {
    var firstNonZeroIndex = -1
    for (i in bytes.indices) {
        if (bytes[i] != 0x00.toByte()) {
            firstNonZeroIndex = i
            break
        }
    }
    // It was all 00s
    if (firstNonZeroIndex == -1) {
        return byteArrayOf(0x00)
    }

    // Example: 00 00 1A 2B gives index 2 and the copy 1A 2B; empty input also returns the single
    // byte 00.
    val stripped = ByteArray(bytes.size - firstNonZeroIndex)
    System.arraycopy(
        bytes, firstNonZeroIndex, stripped,
        0, stripped.size
    )
    return stripped
}
