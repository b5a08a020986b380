/*
 * onKeyRetrieved stores the key, creates a fresh SspLayer, registers a GattEventReceiverV2 for the
 * BLE broadcasts, then enables indications on the first GATT service. From then on the receiver
 * feeds incoming packets to that layer. resetStack tears this down, reports the outcome to
 * processCallback from the key's TAG_11 record, and clears the scanning and connected flags.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.obscured.BleUnlockSession.UnlockOperationCallback
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.util.UUID

/**
 * Coordinator for key version "0200". It owns the SspLayer and GattEventReceiverV2 for one key
 * exchange.
 */
internal class StackCoordinatorV2(
        context: Context?,
        bleService: JustinBleService,
        val processCallback: UnlockOperationCallback,
        processStatus: ScanFlags
) : BaseStackCoordinator(context, bleService, processStatus),
        DigitalKeySource, StackListener {

    override fun getDigitalKey(): DigitalKey? =
        currentKey


    /**
     * Null until a key arrives and again after resetStack. The receiver treats null as an error.
     */
    var protocol: SspLayer? = null
    val logger: StackLogger = LoggerFactory.getLogger(StackCoordinatorV2::class.java)

    override fun onKeyRetrieved(digitalKey: DigitalKey) {
        currentKey = digitalKey
        active = true

        // A new SspLayer is built each time a key arrives, so no layer state carries over from an
        // earlier exchange.
        protocol = SspLayer(this, this)
        // Any earlier registration is dropped first, while an existing receiver object is reused.
        unregisterReceiver()
        if (receiver == null) receiver = GattEventReceiverV2(this)

        val intentFilter = StackFactory.createIntentFilter()
        ReceiverRegistrar.register(context, receiver, intentFilter)

        val serviceList = bleService.getGattServices()
        // A null or empty service list returns without enabling indications.
        if (serviceList.isNullOrEmpty()) {
            return
        }
        // Only the first service is used, and the indication characteristic is looked up in it by
        // a fixed UUID.
        val indicationCharacteristic = serviceList!![0].getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"))
        bleService.enableIndication(indicationCharacteristic)
    }

    /**
     * Always throws, whatever the input.
     */
    override fun transform(data: ByteArray) = throw UnsupportedOperationException("This version only supports non RW keys")

    override fun reset() {
        super.reset()
        if (processStatus.connected.get()) resetStack()
    }

    fun resetStack() {
        protocol = null
        unregisterReceiver()

        // The key is read as a TagTable and its TAG_11 entry's raw bytes are parsed. A missing key
        // or entry hands an empty array to ResponseParser.
        val tagTable: TagTable? = currentKey
        val record = tagTable?.entries?.get(BytesKey(TagConstants.TAG_11))

        val parser = ResponseParser(record?.rawData ?: ByteArray(0))
        // The ACCEPTED and REJECTED groups both go to onSuccess with the parser. Any other group
        // is turned into an exception through ExceptionMapper.
        when (OpResult.groupOf(parser.toResult().opResult)) {
            OpResult.Group.ACCEPTED, OpResult.Group.REJECTED -> processCallback.onSuccess(parser)
            else -> {
                val code = parser.toResult().opResult
                processCallback.onFailure(ExceptionMapper.toException(code), null)
            }
        }


        // The flags are cleared last, after the callback has been given the outcome.
        processStatus.setScanning(false)
        processStatus.setConnected(false)
    }
}
