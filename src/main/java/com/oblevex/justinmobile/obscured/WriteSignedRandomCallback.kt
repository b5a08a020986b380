package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

internal class WriteSignedRandomCallback(
    private val owner: KeyIssueProcess
) : ResultCallback<CommandFrame> {

    override fun onComplete(result: CommandFrame?) {
        with(owner) {
            val service = bleService.getGattServices()

            // commandName holds the hex value kept from the IDD & AT acknowledgement. Without it
            // there is nothing to encrypt, so the session disconnects.
            if (service == null || service.size != 1 || result?.commandName == null) {
                result?.trigger(StackStates.ProtocolEvent.disconnect)
                return
            }

            val characteristic: BluetoothGattCharacteristic = service[0]
                .getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"))

            val tagKey = BytesKey(TagConstants.TAG_2)
            // A missing TAG_2 record also leaves nothing to encrypt with, so the session
            // disconnects.
            val characteristicRecord = currentKey?.records?.get(tagKey)
                ?: return result.trigger(StackStates.ProtocolEvent.disconnect)

            val random = characteristicRecord.rawData
            // The acknowledged hex bytes go through Aes.AesCipher with the TAG_2 raw data, the
            // all-ones IV and no padding.
            val encrypted: ByteArray = Aes.AesCipher.encrypt(
                HexCodec.hexToBytes(result.commandName!!),
                random,
                Aes.AesCipher.allOnesIv,
                Aes.Padding.NoPadding
            )
            val writePrefix: Byte = "04".toByte()
            // The frame is byte 4 followed by the encrypted bytes.
            characteristic.value = encrypted.prependByte(writePrefix)
            if (!bleService.writeCharacteristic(characteristic)) {
                result.trigger(StackStates.ProtocolEvent.disconnect)
            }
        }
    }
}
