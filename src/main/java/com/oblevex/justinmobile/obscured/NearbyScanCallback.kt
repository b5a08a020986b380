package com.oblevex.justinmobile.obscured

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import java.util.Arrays
import java.util.Locale

class NearbyScanCallback(val scanner: BleScanner) : ScanCallback() {

    fun handleScanResult(result: ScanResult) {
        // capture rssi for later
        val rssi = result.rssi

        // extract the device
        val remoteDevice = result.device

        // get the scan record
        val scanRecord = result.scanRecord


        // if the scanrecord is null, nothing to do here
        if(scanRecord == null || scanRecord.bytes == null) {
            return
        }

        // if we're no longer running or the hardware reports the device as having a non-negative RSSI, just exit here
        if(scanner.running.get() == false || rssi >= 0) {
            return
        }

         String.format(Locale.US, "New Device: %s @ %d %s", remoteDevice.name, rssi, remoteDevice.address);

        val logger = scanner.logger

        val advertisement: ByteArray = scanRecord.bytes


        // split the raw advertisement into its structures: length, type, data
        var i = 0
        val advertisements = HashMap<Int, AdStructure>()
        while(i < advertisement.size) {
            // always read the first byte which is the length
            val dataLength = advertisement[i++].toInt() and 0xff

            // a zero length ends the advertisement
            if(dataLength < 1) {
                break
            }

            // read the type, which is counted in the length
            val dataType = advertisement[i++].toInt() and 0xff
            if(dataType < 1) {
                break
            }
            val data = Arrays.copyOfRange(advertisement, i, i + dataLength - 1)
            i = i + dataLength - 1

            // store the data
            advertisements[dataType] = AdStructure(dataType, data)
        }


        // Transmit power level (type 0x0A), -8 when the device does not advertise one
        var txPower: Byte = -8
        if (advertisements.get(10) != null) {
            val txPowerAd = advertisements.get(10)!!
            if (txPowerAd.type != 10) {
                throw IllegalArgumentException()
            }
            txPower = txPowerAd.data[0]
        }

        val pathLoss = txPower - rssi

        if(advertisements.isEmpty() == false) {
            logger.debug("Scan Record: MAC=" + remoteDevice.address + " PathLoss=" + pathLoss + "dBm TxPower=" + (if (advertisements.get(10) == null) "null" else {
                val txPowerAd = advertisements.get(10)!!
                if (txPowerAd.type != 10) {
                    throw IllegalArgumentException()
                }
                txPowerAd.data[0].toInt()
            }) + "dBm Rssi=" + rssi + "dBm " + advertisements
            )
        }
        var nearOnly = false

        var foundJustinAdv = false
        var dataFrame: DataFrame? = null


        // Match the complete list of 128-bit service UUIDs (type 0x07, sent little endian)
        if (advertisements.containsKey(7)) {
            val uuidAd = advertisements[7]!!
            val tmpAdvAddress = if (uuidAd.type != 7) null else uuidAd.data.copyOf().reversedArray()
            if (ServiceUuid.SERVICE_UUID.contentEquals(tmpAdvAddress)) {
                foundJustinAdv = true
            }
        }
        val foundByServiceUuid = foundJustinAdv

        // Check for Justin advertising data (manufacturer specific, type 0xFF) and see if set as NEAR ONLY
        if(advertisements.containsKey(255)) {
            val manufacturerAd = advertisements[255]!!

            var tmpAdvData: DataFrame? = null
            if((manufacturerAd.type and 0xff) == 255) {
                val copy = manufacturerAd.data.copyOf()
                try {
                    tmpAdvData = DataFrame(copy)
                } catch (e: IllegalArgumentException) {
                    // parse error
                }
            }
            dataFrame = tmpAdvData

            if(tmpAdvData != null) {
                if(tmpAdvData.data[0] == 0x99.toByte() && tmpAdvData.data[1] == 0x01.toByte()) {
                    // Justin data found, decode whether it is set to near only
                    foundJustinAdv = true
                    val foundDevice = ScanDevice(remoteDevice, pathLoss, tmpAdvData)

                    // Determine if device is in NEAR ONLY mode: bit 0 of the flags set means remote
                    val notificationFlags = tmpAdvData.data[4]
                    var rangeState = ProtocolEnums.Proximity.NEAR
                    if (1 == (notificationFlags.toInt() and 1)) {
                        rangeState = ProtocolEnums.Proximity.REMOTE
                    }

                    // Set boolean as to if in nearOnly
                    if (rangeState == ProtocolEnums.Proximity.NEAR) {
                        nearOnly = true
                    }

                    val isDigitalKeyReady = foundDevice.isConnectable

                    logger.debug("New device found: mac=" + remoteDevice.address
                            + ", name=" + remoteDevice.name
                            + ", rssi=" + rssi
                            + ", path_loss=" + pathLoss
                            + ", tx_power=" + txPower
                            + ", isDigitalKeyReady: " + isDigitalKeyReady
                            + ", isNearOnly: " + nearOnly)


                }
            }
        }


        var shouldConsiderSending = foundJustinAdv

        // A near only device that did not advertise the service UUID is rejected beyond the safe path loss
        if(!foundByServiceUuid && nearOnly) {
            // if path loss is too excessive, reject it
            if(pathLoss > scanner.pathLossThreshold) {
                logger.debug("Near only device detected, ignoring device with path loss " + pathLoss + " dBm")
                shouldConsiderSending = false
            }
        }

        // if we shouldn't even consider sending, abort here
        if(!shouldConsiderSending) {
            return
        }

        // if we were stopped externally, abort here
        if(!scanner.running.get()) {
            return
        }

        // hold on to the device that we found that we're going to consider
        val device = ScanDevice(remoteDevice, pathLoss, dataFrame);

        // if we're no longer running or the device is not connectable, abort here
        if(!scanner.running.get() || !device.isConnectable) {
            return
        }

        // iterate the entire list and see if we have a matching device in the list
        // if we have a device that's already discovered, then update that instead of adding a new one
        val scanResults = scanner.scanResults!!;
        val devices = scanResults.devices

        var index = -1
        val iterator: ListIterator<ScanDevice> = devices.listIterator(devices.size)
        // Iterate in reverse.
        while (iterator.hasPrevious()) {
            if (iterator.previous().deviceAddress == device.deviceAddress){
                index =iterator.nextIndex()
                break
            }
        }

        // if there is a valid index, replace the entry
        if(index >= 0) {
            devices[index] = device;
        // if there is NO already discovered device, then add it!
        } else {
            devices.add(device);
        }

        // now emit the updated devices
        scanResults.notifyDataSetChanged();

        val PATH_LOSS_STRONG = 45.0F;
        if (pathLoss < PATH_LOSS_STRONG) {

            // connect directly to the device once a strong path loss is detected
            logger.debug("\u04ff Found a device with a strong path loss (" + pathLoss + " dBm), connect directly")

            scanner.ticker.run()

        }
    }


    override fun onBatchScanResults(results: MutableList<ScanResult>) {

        for(result in results) {
            handleScanResult(result)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)

        scanner.logger.error("Scan failed with error code: " + errorCode)
        scanner.stop()

        val callback = scanner.callback
        if (callback != null) {
            val e = JustinException(416)
            callback.connector.notifyError(e)
        }

    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {


        super.onScanResult(callbackType, result)

        handleScanResult(result)

    }
}
