/*
 * Bind callback that hands the bound BLE service to JustinBle. On connect it stores the service,
 * makes sure the service has a BluetoothManager and adapter, then clears bindRequested. On
 * disconnect it drops the service and clears the same flag.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import com.oblevex.justinmobile.sdk.ble.JustinBle
import com.oblevex.justinmobile.sdk.ble.JustinBleService

internal class BleServiceConnection(val justinBle: JustinBle) : ServiceConnection {

    override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
        // The cast assumes the binder is JustinBleService's LocalBinder. Any other binder throws
        // ClassCastException.
        val bleService = (service as JustinBleService.LocalBinder).instance
        justinBle.service = bleService
        bleService.apply {
            // Get reference to the BluetoothAdapter
            if (bluetoothManager == null) {
                bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            }
            bluetoothAdapter = bluetoothManager?.adapter
        }

        justinBle.bindRequested = false
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        justinBle.service = null
        justinBle.bindRequested = false
    }
}
