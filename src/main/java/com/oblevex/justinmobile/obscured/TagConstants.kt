/*
 * Single-byte tag keys, compared by content when tag table entries are built and checked.
 */
package com.oblevex.justinmobile.obscured

object TagConstants {
    val TAG_0 = byteArrayOf(0x00)
    val TAG_1 = byteArrayOf(0x01)
    val TAG_2 = byteArrayOf(0x02)
    val TAG_3 = byteArrayOf(0x03)
    val TAG_10 = byteArrayOf(0x0A)
    val TAG_11 = byteArrayOf(0x0B)
    val TAG_16 = byteArrayOf(0x10)
}
