/*
 * Maps each stack version to two status bytes: both numbered versions give 0x90 0x00, and
 * STACK_UNKNOWN gives 0x6F 0x00.
 */
package com.oblevex.justinmobile.obscured

internal enum class StackVersion {
    STACK_UNKNOWN, STACK_0100, STACK_0200;

    fun getStatusBytes(): ByteArray = when (this) {
        STACK_UNKNOWN -> byteArrayOf(0x6F.toByte(), 0x00.toByte())
        STACK_0100 -> byteArrayOf(0x90.toByte(), 0x00.toByte())
        STACK_0200 -> byteArrayOf(0x90.toByte(), 0x00.toByte())
    }
}
