package com.oblevex.justinmobile.obscured

internal open class ConfigHolder constructor(){
    var config: BleScanner2? = null

    interface ConnectionListener {
        fun onDeviceFound(result: ScanDevice?)
    }

}
