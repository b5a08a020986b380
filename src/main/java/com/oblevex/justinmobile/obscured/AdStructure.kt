/*
 * Holds one advertising-data structure as its type code and raw payload bytes. toString gives a
 * readable label for the type and never prints the payload.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

class AdStructure(val type: Int, val data: ByteArray) {

    override fun toString(): String {
        return when (type) {
            0x01 -> "Flags"
            0x02, 0x03, 0x06, 0x07 -> "UUIDs"
            0x09, 0x08 -> "Name"
            0x0A -> "Transmit Power"
            0x12 -> "Connect Interval"
            0x16 -> "Service Data"
            0xff -> "Manufacturer Specific Data"
            else -> "Unknown Structure: " + Integer.toString(type)
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AdStructure::class.java)
    }
}
