/*
 * Bundles the context, connector, found device, unlocking parameters and optional digital key for
 * one connection attempt. It only carries data and has no behaviour.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.model.DigitalKey

internal class ConnectionRequest(
        val context: Context,
        val connector: BleConnector,
        val scanDevice: ScanDevice,
        val unlockingParams: UnlockingParams,
        val digitalKey: DigitalKey?
): Marker
