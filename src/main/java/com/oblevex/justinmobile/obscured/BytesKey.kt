package com.oblevex.justinmobile.obscured

import java.util.Arrays

/**
 * Wrapper class for an array of bytes which is used as the key in the tag table entries.
 *
 * @property bytes The byte array of the key.
 */
class BytesKey(val bytes: ByteArray) : Comparable<BytesKey> {

    override fun compareTo(other: BytesKey): Int {
        val thisValue = bytes.bytesToLong()
        val otherValue = other.bytes.bytesToLong()
        return when {
            thisValue < otherValue -> -1
            thisValue > otherValue -> 1
            else -> 0
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is BytesKey) {
            return Arrays.equals(bytes, other.bytes)
        }
        return false
    }

    /**
     * Folds bytes in order from 1, so equal contents give equal hashes, as equals requires; e.g.
     * key 0x0B hashes to 1*17+11 = 28.
     */
    override fun hashCode() = bytes.fold(1) { acc, byte -> acc * 17 + byte }

    override fun toString(): String {
        return bytes?.toHexString() ?: ""
    }
}
