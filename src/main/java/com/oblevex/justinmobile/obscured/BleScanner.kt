/*
 * A BaseScanner for BLE whose stop step halts the LE scan tied to its own scanCallback.
 */
package com.oblevex.justinmobile.obscured

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import com.oblevex.justinmobile.sdk.common.OpenForTesting
import com.oblevex.justinmobile.sdk.common.TechnologyVersion

@SuppressLint("MissingPermission")
@OpenForTesting
open class BleScanner(context: Context, technologyVersion: TechnologyVersion, manager: BluetoothManager,
                     permissionChecker: PermissionChecker
) : BaseScanner(context, technologyVersion, manager, permissionChecker) {
    /**
     * Kept in one field so stopScan always gets the same callback object, which is how the
     * platform identifies the scan.
     */
    val scanCallback = NearbyScanCallback(this)

    final override fun onStop() {
        // Does nothing when the adapter or its LE scanner is null.
        adapter?.bluetoothLeScanner?.stopScan(scanCallback);
    }
}
