/*
 * Receives scan results. For a found device it logs the name, address and signal strength, adds a
 * timing log while BLE is active, then starts a connection through BleConnector with no digital
 * key. A null result reports an error instead.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException

class DeviceSearchCallback(
    val connector: BleConnector,
    val unlockingParams: UnlockingParams
) : ScannerHolder.DeviceFoundListener {

    override fun onDeviceFound(result: ScanDevice?) {
        if (result != null) {
            val resultDevice = result.device
            // The device name can be null, so the log falls back to an empty string.
            val deviceName = resultDevice.name

            connector.log.debug(
                String.format(
                    "Success called with device: %s - Address: %s - Path Loss: %s",
                    deviceName ?: "",
                    result.deviceAddress,
                    result.rssi
                )
            )

            if (StateRegistry.isBleActive()) {
                val progressInfo = "\u04ff Pre device Found: ${ElapsedTime.elapsedSeconds()} sec"

                connector.log.debug(progressInfo)
                // If the connector has a handler, the same message is logged again on that
                // handler's thread.
                connector.handler?.post { connector.log.debug(progressInfo) }
            }

            BleConnector.connectToDevice(
                connector.context,
                connector,
                result,
                unlockingParams,
                null
            )
        } else {
            // With no device there is no connection attempt; the connector is given
            // JustinException with code 410.
            connector.notifyError(JustinException(410))
        }
    }
}
