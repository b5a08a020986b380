package com.oblevex.justinmobile.obscured

open class ScannerHolder constructor(){
    var scanner: BleScanner? = null

    interface ConnectionListener {
        fun onDeviceFound(result: ScanDevice?)
    }

}
