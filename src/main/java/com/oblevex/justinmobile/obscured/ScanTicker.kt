package com.oblevex.justinmobile.obscured

/**
 * ScanTicker runs every 500 ms while the scanner is running and finishes the scan
 * with the device that has the lowest path loss.
 *
 * @param scanner The scanner whose results are checked
 */

class ScanTicker(private val scanner: BaseScanner): Runnable {
    override fun run() {
        if (scanner.running.get()) {
            scanner.logger.debug("Ticker: " + scanner.tickCount)

            scanner.tickCount++

            var closestDevice: ScanDevice? = null

            scanner.scanResults?.devices?.let {
                closestDevice = it.minByOrNull {
                    it.rssi
                }
            }

            if (closestDevice != null) {
                val rssi = closestDevice!!.rssi

                // Si el PathLoss es menor al umbral o el Tick alcanza earlyStopTicks...
                if (rssi < scanner.pathLossThreshold || scanner.tickCount >= scanner.earlyStopTicks) {
                    scanner.logger.debug("We found some devices so we’re connecting to the one which has better path loss: $rssi")
                    finish(closestDevice)
                    return
                }
            }

            // Si el Tick alcanza el Timeout...
            if (scanner.tickCount >= scanner.timeoutTicks){
                scanner.scanResults!!.clearDevices()
                finish(closestDevice)
                return
            }

            scanner.handler?.postDelayed(this, 500)
        }
    }


    private fun finish(device: ScanDevice?) {
        if (scanner.callback != null) {
            val results = scanner.scanResults
            if (results != null && results.devices.size > 0) {
                scanner.stop()
                scanner.callback!!.onDeviceFound(device)
            } else {
                scanner.stop()
                scanner.callback!!.onDeviceFound(null)
            }
        } else {
            scanner.stop()
        }
    }
}
