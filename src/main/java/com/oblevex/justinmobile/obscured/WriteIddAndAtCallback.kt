/*
 * Enter handler for WRITE_IDD_AND_AT that writes the current key's TAG_1 record, prefixed, to the
 * device's characteristic. The device's acknowledgement arrives as a broadcast handled by
 * GattEventReceiver.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

internal class WriteIddAndAtCallback(
    private val owner: KeyIssueProcess
) : ResultCallback<CommandFrame> {

    override fun onComplete(result: CommandFrame?) {
        with(owner) {
            val services = bleService.getGattServices()
            val tagKey = BytesKey(TagConstants.TAG_1)
            val characteristicRecord = currentKey?.records?.get(tagKey)

            // The session ends with disconnect if the service list is missing, if there is not
            // exactly one service, or if the key has no TAG_1 record.
            if (services == null || services.size != 1 || characteristicRecord == null) {
                result?.trigger(StackStates.ProtocolEvent.disconnect)
                return
            }

            val service = services[0] // should be the only service
            val characteristic: BluetoothGattCharacteristic =
                service.getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"))
            // The decimal text "02" parses to byte 2, which goes in front of the record's raw
            // data.
            val writePrefix: Byte = "02".toByte()
            characteristic.value = characteristicRecord.rawData.prependByte(writePrefix)
            // If the write cannot be started, the session disconnects, and the debug line below is
            // still logged.
            if (!bleService.writeCharacteristic(characteristic)) {
                if (result != null) {
                    result.trigger(StackStates.ProtocolEvent.disconnect)
                }
            }

            val name = result?.state?.label
            log.debug("WROTE IDD AND AT: $name")
        }
    }
}
