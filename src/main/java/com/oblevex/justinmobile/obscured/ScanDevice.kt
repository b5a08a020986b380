package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothDevice
import com.oblevex.justinmobile.sdk.common.OpenForTesting

/**
 * A Bluetooth device with its RSSI and advertisement data.
 */
@OpenForTesting
open class ScanDevice(
    val device: BluetoothDevice,
    val rssi: Int,
    val advertisement: DataFrame?
) {
    /**
     * Returns an empty string when the device reports no address.
     */
    val deviceAddress: String get() = device.address ?: ""

    val isConnectable: Boolean get() {
        // bytes 0-1 mark a BlueNet advertisement
        val isBlueNet = advertisement?.let {
            it.data.size >= 2 && it.data[0] == 0x99.toByte() && it.data[1] == 0x01.toByte()
        } ?: false

        if (isBlueNet) {
            val data = advertisement!!.data
            // Byte 4 is read below, so at least 5 bytes are needed.
            if (data.size <= 4) {
                // device not connectable
                return false
            }
            // check if the protocol (byte 2) is supported
            val protocol = data[2]
            if (protocol == 1.toByte() || protocol == 2.toByte()) {
                // bit 1 of byte 4 flags a connectable device
                return (data[4].toInt() shr 1 and 1) == 1
            }
            // device not connectable
            return false
        }

        // Non-BlueNet advertisements, and a missing advertisement, count as connectable.
        return true
    }
}
