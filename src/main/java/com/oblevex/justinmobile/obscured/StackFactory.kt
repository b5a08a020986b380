/*
 * Picks the coordinator for a key version and builds the intent filter its receiver listens with.
 * create maps "0100" to KeyIssueProcess and "0200" to StackCoordinatorV2, passing both the same
 * arguments, and returns null for any other string. supportedVersions lists those two strings.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.IntentFilter
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.obscured.BleUnlockSession.UnlockOperationCallback
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

internal object StackFactory {

    val logger = LoggerFactory.getLogger(StackFactory::class.java)
    val supportedVersions = arrayOf("0100", "0200")

    /**
     * Builds a new filter on each call covering six GATT broadcast actions. StackCoordinatorV2
     * registers its receiver with it, and GattEventReceiverV2 has branches for five of those
     * actions.
     */
    fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR")
        intentFilter.addAction("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED")
        return intentFilter
    }

    fun create(
            version: String,
            context: Context?,
            bleService: JustinBleService,
            processCallback: UnlockOperationCallback,
            processStatus: ScanFlags
    ): BaseStackCoordinator? {
        // Matching is exact, so for example "200" or "0300" returns null, and the caller must
        // handle getting no coordinator.
        return when (version) {
            "0100" -> KeyIssueProcess(
                    context,
                    bleService,
                    processCallback,
                    processStatus
            )
            "0200" -> StackCoordinatorV2(
                    context,
                    bleService,
                    processCallback,
                    processStatus
            )
            else -> null
        }
    }
}
