/*
 * Parses a short string of BLE parameters into a two-character header, a byte-reversed id in hex
 * and, when characters follow the first six, InstallationIds built from them; the length is
 * checked per BleVersion first.
 */
package com.oblevex.justinmobile.obscured

class BleParameters(data: String, version: BleVersion) {
    val header: String

    var bleIdHex: String
        private set

    var bleKey: InstallationIds? = null
        private set

    init {

        // VERSION_BLE_1 allows exactly six characters, so keyData is always empty and bleKey stays
        // null for that version.
        if (version == BleVersion.VERSION_BLE_1) {
            require(data.length == 6) {
                "Invalid BLE parameters size, expected 6 bytes and got ${data.length}"
            }
        }
        if (version == BleVersion.VERSION_BLE_2) {
            require(data.length >= 6) {
                "Invalid BLE parameters size, expected 6 or more bytes and got ${data.length}"
            }
        }
        header = data.substring(0, 2)
        bleIdHex = ""
        val bleIdData = data.substring(2, 6)
        val keyData = data.substring(6)
        try {
            val bleIdBytes: ByteArray = bleIdData.hexStringToBytes()
            bleIdBytes.reverse()
            bleIdHex = toHexString(bleIdBytes)

            if (!keyData.isEmpty()) {
                val vers: ProtocolVersion = if (version == BleVersion.VERSION_BLE_1) ProtocolVersion.VERSION_BLE_1 else ProtocolVersion.VERSION_BLE_2
                bleKey = InstallationIds(keyData.hexStringToBytes(), vers)
            }
        } catch (t: Throwable) {
            // Callers only ever see IllegalArgumentException from decoding, because any other
            // throwable is wrapped in one.
            if (t is IllegalArgumentException) throw t
            throw IllegalArgumentException(t)
        }
    }
}
