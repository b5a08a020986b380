/*
 * Checks that the first packet is a SELECT by name (00 A4 04 00) whose Lc exactly matches the
 * remaining bytes, then maps its last two bytes to a StackVersion. detectStackVersion wraps the
 * strict parser, so any failed check is logged and returns STACK_UNKNOWN instead of throwing.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * Determines the stack version from the last two bytes of an
 * ISO-7816-4 SELECT AID packet.
 */
internal class StackVersionDetector {
    private val log: StackLogger = LoggerFactory.getLogger(StackVersionDetector::class.java)

    fun detectStackVersion(firstIsoPacket: ByteArray): StackVersion {
        return try {
            parseStackVersion(firstIsoPacket)
        } catch (e: Exception) {
            log.error("Error determining stack version: ${e.localizedMessage}")
            StackVersion.STACK_UNKNOWN
        }
    }

    fun parseStackVersion(packet: ByteArray): StackVersion {
        if (packet.size < 5) {
            throw RuntimeException("Invalid ISO-7816-4 packet length")
        }
        if (packet[0] != 0x00.toByte()) {
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID packet")
        }
        if (packet[1] != 0xA4.toByte()) {
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID packet")
        }
        if (packet[2] != 0x04.toByte()) {
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID P1 byte")
        }
        if (packet[3] != 0x00.toByte()) {
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID P2 byte")
        }
        // Lc is read unsigned, from 1 to 255. The packet must hold exactly that many data bytes,
        // so a trailing Le byte fails the length check.
        val lc = packet[4].toInt() and 0xFF
        if (lc < 1) {
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID Lc byte")
        }
        if (packet.size != 5 + lc) {
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID packet length")
        }
        // Example: 00 A4 04 00 03 F0 01 00 has Lc 3 and 8 bytes, and its last two bytes 01 00 give
        // STACK_0100.
        val versionBytes = packet.copyOfRange(packet.size - 2, packet.size)
        if (versionBytes.contentEquals("0100".hexStringToBytes())) {
            return StackVersion.STACK_0100
        } else if (versionBytes.contentEquals("0200".hexStringToBytes())) {
            return StackVersion.STACK_0200
        }
        val stackVersion = versionBytes.let(CryptoUtils::bytesToHex)
        log.debug("Unknown stack version announced: $stackVersion")
        return StackVersion.STACK_UNKNOWN
    }
}
