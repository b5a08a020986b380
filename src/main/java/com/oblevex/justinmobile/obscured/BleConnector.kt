/*
 * Connects the app to the Bluetooth service and to lock devices. Constructing it checks Bluetooth
 * permissions, then binds JustinBleService once. connectToDevice needs that service to be set and
 * BLE to be marked active in StateRegistry. It picks a protocol handler from the advertisement,
 * caches it in ProtocolRegistry and starts unlocking. startScan starts a timed low-latency
 * scanner. disconnect drops the GATT link, unbinds, marks BLE inactive, clears pending handler
 * posts and stops the scan.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks
import com.oblevex.justinmobile.sdk.ble.JustinBle
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.TechnologyVersion
import com.oblevex.justinmobile.sdk.common.UnlockingMode
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * Bluetooth Low Energy base class of [JustinBle].
 */
open class BleConnector(
    val context: Context
) {

    var scanSession: ScannerHolder? = null
    var handler: Handler? = null
    var service: JustinBleService? = null
    // prevents multiple rebinding
    var bindRequested: Boolean = false
    var callbacks: IJustinBleResultAndDiscoverCallbacks? = null

    // validate the application can perform an Bluetooth operation
    val bleChecker: PermissionChecker = PermissionChecker(context)
    val log: StackLogger = LoggerFactory.getLogger(BleConnector::class.java)
    /**
     * The cast makes construction fail unless the instance is also a JustinBle.
     */
    internal val serviceConnection: BleServiceConnection = BleServiceConnection(this as JustinBle)

    var connectionState: Int = BluetoothProfile.STATE_DISCONNECTED
    var keyHolder: KeyHolder? = null
    internal var activeProtocol: DeviceListener? = null
    var retriesLeft: Int = 3

    companion object {
        fun connectToDevice(
            context: Context,
            service: BleConnector,
            scanDevice: ScanDevice,
            unlockingParams: UnlockingParams,
            digitalKey: DigitalKey?
        ) {
            // When BLE is not marked active, the call returns silently and no error callback
            // fires.
            if (!StateRegistry.isBleActive()) {
                return
            }

            val log = service.log
            log.debug("\u04ff Connecting to " + scanDevice.deviceAddress + "...")

            val currentService = service.service
            // No bound service yet: error 500 goes to the callbacks through the handler.
            if (currentService == null) {
                service.notifyError(JustinException(500))
                return
            }

            // Determine protocol type from advertisement data (bytes 0-1)
            val isBlueNet = scanDevice.advertisement?.let {
                // Advertisement data starting 0x99, 0x01 selects BlueNet. Null or shorter data
                // selects the legacy flow.
                it.data.size >= 2 && it.data[0] == 0x99.toByte() && it.data[1] == 0x01.toByte()
            } ?: false

            val protocol =
                if (!isBlueNet) {
                    // putIfAbsent keeps the first handler created for each version, so later calls
                    // reuse it. It still holds the context, service and device it was built with.
                    ProtocolRegistry.registry.putIfAbsent(
                        ProtocolRegistry.ProtocolVersion.LEGACY,
                        BleConnectionFlow(context, currentService, scanDevice)
                    )
                    ProtocolRegistry.registry[ProtocolRegistry.ProtocolVersion.LEGACY]!!
                } else {
                    ProtocolRegistry.registry.putIfAbsent(
                        ProtocolRegistry.ProtocolVersion.BLUENET,
                        BleProtocolReceiver(context, currentService, scanDevice)
                    )
                    ProtocolRegistry.registry[ProtocolRegistry.ProtocolVersion.BLUENET]!!
                }

            // Points the cached handler at the current device before unlocking starts.
            protocol.onDeviceChanged(scanDevice)
            protocol.onStartUnlocking(
                digitalKey,
                ConnectionRequest(context, service, scanDevice, unlockingParams, digitalKey)
            )

            service.activeProtocol = protocol
        }
    }

    init {
        val defaultParams: UnlockingParams = UnlockingParams.Builder()
            .unlockingMode(UnlockingMode.STANDARD_MODE)
            .maxVersion(TechnologyVersion.V1)
            .build()
        // checkPermissions returns the exception to throw, or null when the app may use Bluetooth;
        // the service is bound only then, as a throwing constructor leaves no object to unbind it.
        val permissions = bleChecker.checkPermissions()
        if (permissions != null) {
            throw permissions
        }
        bindService()
    }

    /**
     * The error must carry a localized message, as the !! throws otherwise. With no handler, the
     * error is only logged.
     */
    fun notifyError(error: JustinException) {
        log.warn(error.localizedMessage!!)
        handler?.post { callbacks?.onError(error) }
    }

    fun startScan(unlockingParams: UnlockingParams) {
        val holder = ScannerHolder()
        val scanCallback = DeviceSearchCallback(this, unlockingParams)
        val permissionChecker = PermissionChecker(context)
        val bluetoothManager = context.getSystemService("bluetooth") as BluetoothManager
        val scanner = BleScanner(context, unlockingParams.maxVersion, bluetoothManager, permissionChecker)
        scanner.logger.debug("Starting a 10000 ms scanning with a threshold of " + scanner.pathLossThreshold + " dBm")
        scanner.callback = scanCallback
        scanner.scanResults?.clearDevices()
        // a 10000 ms scan checked in 500 ms ticks
        scanner.tickCount = 0
        // 10000 / 500 gives 20.0 ticks of 500 ms.
        scanner.timeoutTicks = 10000 / 500.0f
        val tickHandler = Handler(Looper.getMainLooper())
        // The first tick runs 500 ms after the scan starts, on the main thread.
        tickHandler.postDelayed(scanner.ticker, 500L)
        scanner.handler = tickHandler
        scanner.running.set(true)
        // If the adapter or LE scanner is null, no scan starts, yet the ticker still runs.
        val bluetoothLeScanner = scanner.adapter?.bluetoothLeScanner
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        // An empty filter list passes every advertisement to the scanner's callback.
        val filters = ArrayList<ScanFilter>()
        bluetoothLeScanner?.startScan(filters, settings, scanner.scanCallback)
        holder.scanner = scanner
        this.scanSession = holder
    }

    fun disconnect() {
        log.debug("\u04ff Elapsed time: ${ElapsedTime.elapsedSeconds()} sec")

        if (service?.connectedDevice != null) {
            service?.bluetoothGatt?.disconnect()
        }

        // runCatching absorbs the exception unbindService throws when the connection is not bound.
        runCatching { context.unbindService(serviceConnection) }

        // After this, connectToDevice returns early until BLE is marked active again.
        StateRegistry.setState(ConnectionType.BLE, false)
        // Drops all pending posts, including error callbacks not yet delivered.
        handler?.removeCallbacksAndMessages(null)
        scanSession?.scanner?.stop()
    }


    /**
     * Binds the Bluetooth service.
     */
    fun bindService() {
        // The lock makes the check-and-set of bindRequested atomic, so concurrent calls bind only
        // once.
        synchronized(this) {
            if (service == null && !bindRequested) {
                bindRequested = true
                val intent = Intent(context, JustinBleService::class.java)
                context.bindService(
                    intent, serviceConnection,
                    Context.BIND_AUTO_CREATE
                )
            }
        }
    }

}
