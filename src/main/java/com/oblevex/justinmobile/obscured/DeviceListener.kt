/*
 * Callbacks an unlock session receives: device updates, disconnection, and the start of an unlock
 * run.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.model.DigitalKey

internal interface DeviceListener {
    fun onDeviceChanged(scanDevice: ScanDevice)

    fun onDisconnected()

    fun onStartUnlocking(digitalKey: DigitalKey?, connectionRequest: ConnectionRequest?)

    companion object
}
