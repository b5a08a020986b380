package com.oblevex.justinmobile.obscured

open class ConfigHolder constructor(){
    var config: BleScanner? = null

    interface ConnectionListener {
        fun onDeviceFound(result: ScanDevice?)
    }

}
