/*
 * Runs on entering READ_PROTOCOL_INFO. It starts a GATT read of the protocol-info characteristic
 * on the only discovered service. BleConnectionFlow handles the data broadcast only while in this
 * state.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.exceptions.JustinException
import java.util.UUID

internal class ReadProtocolInfoAction(
    private val flow: BleConnectionFlow
) : ResultCallback<ResponseFrame> {
    override fun execute(context: ResponseFrame) {
        val service = flow.bleService
        val services = service.getSupportedGattServices()
        val disconnect = StackStates.ProtocolEvent.disconnect
        // Exactly one service is required; null, none, or two or more set error 409.
        if (services == null || services.size != 1) {
            context.error = JustinException(409)
            context.trigger(disconnect)
            return
        }
        val protocolInfo = services[0].getCharacteristic(
            UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17")
        )
        val gatt = service.bluetoothGatt
        // A missing adapter or GATT counts as a failed read, and a failed start fires disconnect
        // without setting an error.
        val success = if (service.bluetoothAdapter == null || gatt == null) false else gatt.readCharacteristic(protocolInfo)
        if (!success) context.trigger(disconnect)
    }
}
