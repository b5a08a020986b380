/*
 * Runs one step of connecting to the lock, chosen by kind, on the shared ResponseFrame and the
 * owner's BLE service. Kind 0 ends the run through finishExecution and decides whether a retry key
 * is passed on. Kinds 1 to 3 move the protocol forward with an event, a characteristic write or a
 * characteristic read. Any other kind checks the lock's version, fetches the digital key and
 * creates the session. Steps that cannot continue trigger the disconnect event, sometimes after
 * storing an error code in the frame; every kind first casts the operation to ResponseFrame.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothGattCharacteristic
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import java.util.UUID

internal class ConnectionStepHandler(private val owner: BleProtocolReceiver,
                                     private val kind: Int) : ResultCallback<JustinOperationBase> {
    override fun handle(operation: JustinOperationBase) {
        var key: DigitalKey? = null
        val shuttingDown = StackStates.ProtocolEvent.disconnect
        val frame = operation as ResponseFrame
        when (kind) {
            // Code 409 keeps the current key for a retry, and 406 does so only while a session
            // exists and is active; other codes, and a missing error, give no retry key.
            0 -> {
                val err = owner.protocolState.error
                if (err != null) {
                    val code = err.code
                    if (code == 409) {
                        key = owner.digitalKey
                    } else if (code == 406) {
                        val coord = owner.session
                        if (coord != null && coord.active) {
                            key = owner.digitalKey
                        }
                    }
                    owner.finishExecution(err, true, key)
                } else {
                    owner.finishExecution(JustinException(400), true, null)
                }
            }
            1 -> {
                frame.trigger(StackStates.ProtocolEvent.writeAppProtocol)
            }
            2 -> {
                val bleService = owner.bleService
                val services = bleService.findServices()
                // Exactly one service must be found; a null result, none or several all end the
                // step with a disconnect.
                if (services != null && services.size == 1) {
                    val characteristic = services[0]
                            .getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"))
                    // The payload is a single TLV field encoded by TlvCodec and set as the
                    // characteristic value before the write.
                    val chunks = listOf(TlvField(byteArrayOf(1), 0L))
                    characteristic.setValue(TlvCodec.encodeTlvs(chunks))

                    // A false result means the write was not started, so the step disconnects at
                    // once.
                    val writeStarted = bleService.writeCharacteristic(characteristic)
                    if (!writeStarted) {
                        frame.trigger(shuttingDown)
                    }
                } else {
                    frame.trigger(shuttingDown)
                }
            }
            3 -> {
                val bleService = owner.bleService
                val services = bleService.findServices()
                if (services != null && services.size == 1) {
                    val characteristic: BluetoothGattCharacteristic = services[0]
                            .getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"))
                    // Without an adapter no read is attempted, so readStarted stays false and the step
                    // disconnects.
                    val gatt = if (bleService.bluetoothAdapter != null) bleService.bluetoothGatt else null
                    val readStarted = gatt != null && gatt.readCharacteristic(characteristic)
                    if (!readStarted) {
                        frame.trigger(shuttingDown)
                    }
                } else {
                    frame.error = JustinException(409)
                    frame.trigger(shuttingDown)
                }
            }
            else -> {
                val bleService = owner.bleService
                val services = bleService.findServices()
                if (services != null && services.size == 1) {
                    val protocolState = owner.protocolState
                    val parameters = protocolState.payload
                    owner.logger.debug("Handle protocol version. Device version: " + parameters?.bleIdHex)
                    // The receiver is removed before the key lookup and session creation.
                    owner.unregisterReceiver()

                    val versionParameters = protocolState.payload
                    val version = versionParameters?.bleIdHex

                    if (version != null && version.length != 0) {
                        val target = protocolState.payload
                        val deviceVersion = target!!.bleIdHex

                        // Versions are compared ignoring case, so a device reporting "ab" matches
                        // a supported "AB"; the first match ends the handler through one of its
                        // returns.
                        for (current in StackFactory.supportedVersions) {
                            if (current.equals(deviceVersion, true)) {
                                // Fetch current digital key of device
                                val keyParameters = protocolState.payload
                                val retriever = owner.keyRetriever
                                if (keyParameters != null) {
                                    val bleKey = keyParameters.bleKey
                                    // The retriever may return the request's retry key; when it
                                    // returns null it may already have reported its own error to
                                    // the connector.
                                    key = retriever.retrieveDigitalKey(
                                        DigitalKeyRetrieveParams(bleKey?.installationId, bleKey?.unitId))
                                }
                                owner.digitalKey = key
                                if (key == null) {
                                    // No digital key found, propagate error
                                    frame.error = JustinException(402)
                                    frame.trigger(shuttingDown)
                                    return
                                }

                                // Create appropriate protocol coordinator
                                val stackParameters = protocolState.payload
                                // The coordinator receives the same retriever and connectionState,
                                // so it shares this run's callbacks and connected flag.
                                owner.session = StackFactory.create(
                                        stackParameters!!.bleIdHex,
                                        owner.context,
                                        owner.bleService,
                                        retriever,
                                        owner.connectionState
                                )
                                if (owner.session == null) {
                                    // If no coordinator is created for a supported version, the
                                    // step disconnects without setting an error.
                                    frame.trigger(shuttingDown)
                                    return
                                }
                                owner.session!!.onKeyRetrieved(owner.digitalKey!!)
                                return
                            }
                        }
                    }

                    // Device does not support any of the available protocols
                    frame.error = JustinException(412)
                    frame.error!!.message
                    frame.trigger(shuttingDown)
                } else {
                    // Without exactly one service the error is 409, one of the codes that kind 0
                    // retries with the current key.
                    frame.error = JustinException(409)
                    frame.trigger(shuttingDown)
                }
            }
        }
    }
}
