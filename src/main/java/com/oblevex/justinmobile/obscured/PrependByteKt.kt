/*
 * Builds a copy of data one byte longer, with prefix at index 0.
 */
package com.oblevex.justinmobile.obscured

fun prependByte(data: ByteArray, prefix: Byte): ByteArray {
    return ByteArray(data.size + 1).apply {
        System.arraycopy(data, 0, this, 1, data.size)
        this[0] = prefix
    }
}
