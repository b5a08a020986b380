/*
 * Holds the shared state and start-up checks for a Bluetooth device scan. The constructor picks a
 * path-loss threshold from the technology version. Before any scan can run, it throws
 * JustinException when the adapter is missing or disabled, or when location services or location
 * permission are missing where required. ScanTicker reads and updates the running flag, tick
 * counters, handler and result list. stop() clears that state and removes the ticker from the
 * handler, and subclasses add their own teardown in onStop.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import com.oblevex.justinmobile.sdk.common.TechnologyVersion
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseScanner internal constructor(context: Context, technologyVersion: TechnologyVersion, bluetoothManager: BluetoothManager, permissionChecker: PermissionChecker) {
    val adapter: BluetoothAdapter
    @JvmField
    val running: AtomicBoolean = AtomicBoolean()
    @JvmField
    var callback: DeviceSearchCallback? = null
    var scanResults: DeviceAdapter? = null
    @JvmField
    val ticker: ScanTicker = ScanTicker(this)
    @JvmField
    var tickCount: Int = 0
    @JvmField
    var handler: Handler? = null
    @JvmField
    val pathLossThreshold: Float
    /**
     * At 500 ms per ScanTicker run, ten ticks is about five seconds, after which the lowest-rssi
     * device is accepted whatever the threshold.
     */
    val earlyStopTicks: Float = 10F
    /**
     * This starts at 0, so ScanTicker ends the scan on its first tick unless the value is raised
     * before ticking starts.
     */
    var timeoutTicks: Float = 0F

    val logger: StackLogger = LoggerFactory.getLogger(BaseScanner::class.java)

    init {
        // V1 uses 50 and every other version uses 60; ScanTicker compares the lowest rssi against
        // this value.
        pathLossThreshold = if (technologyVersion == TechnologyVersion.V1)
            50F
        else
            60F

        adapter = bluetoothManager.adapter ?: throw JustinException(403)

        if (!adapter.isEnabled) {
            throw JustinException(405)
        }

        // The provider check applies only when the target SDK is 23 or higher and the device runs
        // below Android 12 (S); Q and later throw 505, older releases 502.
        if (permissionChecker.isTargetSdkAtLeast23() && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var gpsEnabled = false

            try {
                // A failing provider query is swallowed, which leaves gpsEnabled false so the scan
                // is refused.
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
            }

            if (!gpsEnabled)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    throw JustinException(505)
                else
                    throw JustinException(502)
        }

        if (permissionChecker.isTargetSdkAtLeast23()) {
            val exception = permissionChecker.checkLocationPermission()
            if (exception != null)
                throw exception
        }

        if (scanResults == null) {
            scanResults = DeviceAdapter()
        } else {
            scanResults!!.clearDevices()
        }
    }

    fun stop() {
        // Clearing running first makes any ticker run that is already queued return without doing
        // work.
        running.set(false)
        onStop()

        if (scanResults != null)
            scanResults!!.clearDevices()

        if (handler != null)
           handler!!.removeCallbacks(ticker)
    }

    abstract fun onStop()
}
