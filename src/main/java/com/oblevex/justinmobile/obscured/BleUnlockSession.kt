/*
 * Runs one BLE unlock attempt against a lock. onStartUnlocking stores the key and request, clears
 * the shared ResponseFrame, starts the state machine, opens a GATT connection and registers a
 * receiver that passes broadcasts to the subclass through onBroadcastReceived. The connected flag
 * in connectionState is raised at start and cleared by the first success or failure report, so
 * UnlockOperationCallback reports a run at most once each time the flag is raised. finishExecution
 * and onDisconnected both remove the receiver and reset the frame; onDisconnected always drops the
 * GATT link, finishExecution only when forced. UnlockOperationCallback also supplies the digital
 * key and chooses between retrying with a key and reporting the error.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.common.UnlockingMode
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * Class responsible for BLE to complete the unlock operation.
 */
internal abstract class BleUnlockSession(val context: Context,
                                         val bleService: JustinBleService,
                                         var device: ScanDevice) : DeviceListener {

    val logger = LoggerFactory.getLogger(BleUnlockSession::class.java)

    /**
     * The same frame is handed to the state machine's start and trigger calls, so its state, error
     * and payload describe the current run.
     */
    val protocolState = ResponseFrame()

    /**
     * connected is raised by onStartUnlocking and cleared by onDisconnected and by the first
     * result report; while it is false, the callbacks do nothing.
     */
    val connectionState = ScanFlags()

    /**
     * Request of the current run; while it is null, the callbacks return without reporting.
     */
    var unlockRequest: ConnectionRequest? = null

    var stateMachine: ProtocolStateMachine? = null

    var receiver: UnlockBroadcastReceiver? = null

    var digitalKey: DigitalKey? = null

    /**
     * Set to null at each start and reset on disconnect.
     */
    var session: BaseStackCoordinator? = null

    val keyRetriever = UnlockOperationCallback(this)

    override fun onDeviceChanged(scanDevice: ScanDevice) {
        device = scanDevice
    }

    /**
     * Ends the run without reporting a result. Because connected is cleared first, any later
     * success or failure report for this run is ignored; errors while disconnecting are swallowed.
     */
    override fun onDisconnected() {
        connectionState.apply {
            setConnected(false)
            setScanning(false)
        }
        unregisterReceiver()
        unlockRequest = null
        digitalKey = null
        try {
            // The GATT handle is read only while an adapter exists, so a missing adapter skips the
            // disconnect but still releases the service.
            val gatt = if (bleService.bluetoothAdapter != null) bleService.bluetoothGatt else null
            gatt?.disconnect()
            bleService.release()
        } catch (e: Exception) {
        }
        protocolState.state = StackStates.ProtocolState.IDLE
        if (session != null) {
            session!!.reset()
        }
    }

    /**
     * Handles the broadcasts delivered to [UnlockBroadcastReceiver].
     */
    abstract fun onBroadcastReceived(intent: Intent)

    /**
     * Prepares the protocol step to be performed. Called right after [resetState].
     */
    abstract fun prepareExecution()

    /**
     * Cleans the resources associated to the previous protocol step.
     */
    abstract fun resetState()

    /**
     * Steps run in a fixed order: flags raised, run data stored, subclass state reset and
     * prepared, frame cleared, state machine started, then the connection and the receiver.
     */
    override fun onStartUnlocking(digitalKey: DigitalKey?, connectionRequest: ConnectionRequest?) {
        connectionState.apply {
            setConnected(true)
            setScanning(false)
        }

        this.digitalKey = digitalKey
        unlockRequest = connectionRequest
        // The session is created once the lock's protocol version is known
        session = null

        resetState()
        prepareExecution()
        protocolState.apply {
            // Clear the result of the previous run
            error = null
            payload = null
            state = StackStates.ProtocolState.IDLE
        }
        // The stateMachine is entered only after the frame is cleared, so it starts IDLE with no error
        // or payload.
        stateMachine?.start(true, protocolState)

        // Stays false when the address is empty, there is no adapter, or getRemoteDevice returns
        // null.
        var connected = false
        if (device.deviceAddress.length != 0) {
            val address = device.deviceAddress
            if (bleService.bluetoothAdapter != null) {
                // Under the service lock, any previous GATT is closed and cleared before a new one
                // is opened, so the service keeps one handle at a time.
                synchronized(bleService.lock) {
                    if (bleService.bluetoothGatt != null) {
                        bleService.bluetoothGatt!!.close()
                        bleService.bluetoothGatt = null
                    }
                    val remoteDevice: BluetoothDevice? = bleService.bluetoothAdapter?.getRemoteDevice(address)
                    if (remoteDevice != null) {
                        bleService.logger.debug(
                                "Connecting to " + remoteDevice.address + ", " + ElapsedTime.elapsedSeconds() + " sec")
                        // Opens a direct connection (autoConnect false) over LE transport,
                        // preferring the 2M PHY; events arrive through the service's gattCallback.
                        bleService.bluetoothGatt = remoteDevice.connectGatt(bleService, false,
                                bleService.gattCallback, BluetoothDevice.TRANSPORT_LE,
                                BluetoothDevice.PHY_LE_2M_MASK)
                        bleService.connectionStatus = 1
                        connected = true
                    }
                }
            }
        }
        // If no connection was started, the disconnect event is tried; if the state machine
        // rejects or throws, the run ends with code 400. Either way the run is over and no
        // receiver is registered.
        if (!connected) {
            val handled = try {
                protocolState.stateMachine.trigger(StackStates.ProtocolEvent.disconnect, true, protocolState)
            } catch (e: ProtocolRuntimeError) {
                false
            }
            if (!handled) {
                // connected was set true above, so onFailure gets past its guard; with a null key
                // it reports the error without a retry.
                finishExecution(JustinException(400), true, null)
            }
            return
        }
        // Any earlier receiver is removed first, so only the new one forwards broadcasts.
        unregisterReceiver()
        receiver = UnlockBroadcastReceiver(this)
        ReceiverRegistrar.register(context, receiver!!, StackFactory.createIntentFilter())
    }

    /**
     * Finishes the current job and, if [force] is set, disconnects from the lock.
     *
     * @param justinException The exception that has come up because of the current closing.
     *
     * @param force If the current operation is being closed forcefully or not.
     *
     * @param key If we retry, the digital key to be used.
     */
    fun finishExecution(justinException: JustinException,
                        force: Boolean,
                        key: DigitalKey?) {
        // The key is dropped and the frame set IDLE before the callback runs, so the session is
        // idle when onFailure decides about a retry; force=false leaves the GATT link open.
        logger.debug("Finishing execution with $justinException and force $force")
        digitalKey = null
        unregisterReceiver()
        protocolState.state = StackStates.ProtocolState.IDLE
        if (force) {
            try {
                val gatt = if (bleService.bluetoothAdapter != null) bleService.bluetoothGatt else null
                gatt?.disconnect()
                bleService.release()
            } catch (e: Exception) {
            }
        }
        this.keyRetriever.onFailure(justinException, key)
    }

    /**
     * Any exception, for example for a receiver that was never registered, is ignored, so every
     * teardown path can call this.
     */
    fun unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }

    class UnlockBroadcastReceiver(private val owner: BleUnlockSession) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this.owner.onBroadcastReceived(intent)
        }
    }

    internal class UnlockOperationCallback(private val owner: BleUnlockSession) : UnlockCallbacks {
        override fun onSuccess(opResultReportData: ResponseParser) {
            // Clearing the flag on the first report drops any second success or failure for the
            // same run.
            if (!owner.connectionState.connected.get()) {
                return
            }
            owner.connectionState.setConnected(false)
            val params = owner.unlockRequest ?: return
            val connector = params.connector
            connector.log.debug(
                    "Success startUnlocking with numberOfRetries: " + (3 - connector.retriesLeft))

            // The result is delivered only while BLE is active: the connector is disconnected
            // first, then onResult is posted to its handler.
            if (StateRegistry.isBleActive()) {
                connector.disconnect()
                val handler: Handler? = connector.handler
                handler?.post { connector.callbacks?.onResult(opResultReportData.toResult()) }
            }
        }

        override fun onFailure(ex: JustinException, key: DigitalKey?) {
            if (!owner.connectionState.connected.get()) {
                return
            }
            owner.connectionState.setConnected(false)
            val params = owner.unlockRequest ?: return
            val connector = params.connector
            connector.log.debug(
                    "Error startUnlocking onFailure numberOfRetries: " + (3 - connector.retriesLeft))
            // Without a key there is no retry, and the error goes straight to the connector.
            if (key == null) {
                connector.notifyError(ex)
                return
            }

            // Example: retriesLeft 2 becomes 1, so the lock is connected again with the key;
            // retriesLeft 1 becomes 0, and the error is reported instead.
            val remaining = --connector.retriesLeft
            connector.activeProtocol = null
            if (remaining > 0) {
                BleConnector.connectToDevice(params.context, connector, params.scanDevice,
                        params.unlockingParams, key)
            } else {
                connector.notifyError(ex)
            }
        }

        /**
         * Returns null without any report when the run is not connected or has no request.
         * Otherwise the request's retry key comes first, then the connector's stored key if its
         * tags pass the checks; if neither is usable, code 402 is reported.
         */
        override fun retrieveDigitalKey(params: DigitalKeyRetrieveParams): DigitalKey? {
            if (!owner.connectionState.connected.get()) {
                return null
            }
            val connRequest = owner.unlockRequest ?: return null
            val connector = connRequest.connector
            // Was the operation retried using a new digitalKey?
            val retryKey = connRequest.digitalKey
            if (retryKey != null) {
                connector.log.debug("Retrying with digital key: " + retryKey.describe())
                return retryKey
            }
            val candidate = try {
                // A stored value that is not a DigitalKey makes the cast throw, and the key is
                // then treated as missing.
                connector.keyHolder?.value as DigitalKey?
            } catch (e: Throwable) {
                null
            }
            if (candidate != null) {
                val tag2 = BytesKey(TagConstants.TAG_2)
                val tag1 = BytesKey(TagConstants.TAG_1)
                val records = candidate.characteristics
                // Both tags must hold hex values, the first one 32 hex digits long
                if (records.containsKey(tag2)
                        && !TextUtils.isEmpty(records[tag2]!!.getHexValue())
                        && isHexString(records[tag2]!!.getHexValue())
                        && records[tag2]!!.getHexValue().length == 32
                        && records.containsKey(tag1)
                        && !TextUtils.isEmpty(records[tag1]!!.getHexValue())
                        && isHexString(records[tag1]!!.getHexValue())) {
                    val unlockingMode = connRequest.unlockingParams.unlockingMode
                    // Office mode is passed on to the lock as an extra characteristic
                    if (unlockingMode == UnlockingMode.OFFICE_MODE) {
                        val attributes = ArrayList<CharacteristicRecord.Permission>()
                        attributes.add(CharacteristicRecord.Permission.READABLE)
                        // The added record has tag TAG_16, holds the one-byte mode code, is
                        // READABLE and not writable; it is added to the returned key object each
                        // time this branch runs.
                        val characteristic = CharacteristicRecord(
                                BytesKey(TagConstants.TAG_16),
                                byteArrayOf(unlockingMode.code),
                                attributes,
                                false)
                        candidate.addCharacteristic(characteristic)
                    }
                    return candidate
                }
            }
            connector.notifyError(JustinException(402))
            return null
        }
    }
}
