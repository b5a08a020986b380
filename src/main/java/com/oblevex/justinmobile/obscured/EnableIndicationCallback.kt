package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

internal class EnableIndicationCallback(
    private val owner: KeyIssueProcess
) : ResultCallback<CommandFrame> {

    override fun onComplete(result: CommandFrame?) {
        with(owner) {
            val service = bleService.getGattServices()

            // Indications are only enabled when exactly one GATT service is present. Any other count falls
            // through to the disconnect below.
            if (service != null && service.size == 1) {
                val randomService = service[0] // should be the only service
                val randomCharacteristic: BluetoothGattCharacteristic =
                    randomService.getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"))
                val result = bleService.enableIndication(randomCharacteristic)
                // True only means the descriptor write was queued. ACTION_GATT_WROTE_DESCRIPTOR
                // follows, so no event is sent here.
                if (result) {
                    // Enable requested, wait for the descriptor write first
                    return
                }
            }

            // If the service is missing or the enable failed, abort protocol
            result?.trigger(StackStates.ProtocolEvent.disconnect)
        }
    }
}
