/*
 * Shared base for the coordinators that StackFactory builds. It holds the context, the BLE service
 * and the scan flags, and it tracks the current key and the broadcast receiver. reset clears the
 * connected and scanning flags before dropping the receiver registration.
 */
package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.model.DigitalKey

internal abstract class BaseStackCoordinator(
        val context: Context?,
        val bleService: JustinBleService,
        val processStatus: ScanFlags
) : KeyRetrievalListener {

    var currentKey: DigitalKey? = null
    var receiver: BroadcastReceiver? = null
    var active = true

    open fun reset() {
        processStatus.setConnected(false)
        processStatus.setScanning(false)
        unregisterReceiver()
    }

    fun unregisterReceiver() {
        try {
            // A null context, a null receiver or one that isn't registered makes this throw. The
            // catch swallows that, so calling this repeatedly has no effect.
            context!!.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // Ignore
        }
    }
}
