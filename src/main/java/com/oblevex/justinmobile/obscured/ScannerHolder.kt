/*
 * Holds an optional BleScanner and declares a listener for found devices.
 */
package com.oblevex.justinmobile.obscured

open class ScannerHolder constructor(){
    var scanner: BleScanner? = null

    interface DeviceFoundListener {
        fun onDeviceFound(result: ScanDevice?)
    }

}
