package com.oblevex.justinmobile.obscured

import java.nio.ByteBuffer

object LongToBytes {
    /**
     * Converts a 'long' value to a byte array in big-endian order.
     * @param value The 'long' value to convert.
     * @return A byte array containing the 8 bytes of the 'long' value in big-endian order.
     */
    fun toBytes(value: Long): ByteArray {
        // Always 8 bytes, e.g. 3 becomes seven zero bytes then 0x03.
        val buffer = ByteBuffer.allocate(8)
        buffer.putLong(value)
        return buffer.array()
    }
}
