package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.exceptions.JustinException

/**
 * A receiver for broadcast events related to the BLE protocol.
 *
 * This class extends [BleUnlockSession] and adds handling of BLE broadcast events, such as
 * connection state changes and protocol data availability.
 *
 * @constructor Creates an instance of [BleProtocolReceiver].
 *
 * @param context The context passed to [BleUnlockSession].
 * @param justinBleService The [JustinBleService] instance for BLE communication.
 * @param justinBluetoothDevice The [ScanDevice] instance representing the Bluetooth device.
 */
internal class BleProtocolReceiver(
    context: Context,
    justinBleService: JustinBleService,
    justinBluetoothDevice: ScanDevice,
) : BleUnlockSession(context, justinBleService, justinBluetoothDevice) {

    /**
     * Called when a broadcast intent is received.
     *
     * @param intent The intent containing event data and metadata.
     *
     * This method handles various broadcast events, such as:
     * - Connection state changes (`ACTION_GATT_CONNECTED`, `ACTION_GATT_DISCONNECTED`).
     * - Service discovery (`ACTION_GATT_SERVICES_DISCOVERED`).
     * - Data availability (`ACTION_DATA_AVAILABLE`) and write completion (`ACTION_DATA_WRITE_FINISHED`).
     *
     * It triggers state machine transitions based on the received events and logs relevant information.
     */
    override fun onBroadcastReceived(intent: Intent) {
        val connectionState = connectionState
        val protocolState = protocolState

        when (intent.action) {

            "com.oblevex.bluetooth.ACTION_GATT_CONNECTED" -> {
                // Sets the flag that services discovery checks below before it acts.
                connectionState.setScanning(true)
                return
            }

            "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED" -> {
                // Both flags must be set; otherwise the event is only logged and the state machine
                // is not triggered.
                if (connectionState.connected.get() && connectionState.scanning.get()) {
                    logger.error("\u04ff Connected with services, elapsed: ${ElapsedTime.elapsedSeconds()} sec")
                    logger.debug("Triggering connectedWithServices when: ${protocolState.state.label}")
                    protocolState.trigger(StackStates.ProtocolEvent.connectedWithServices)
                } else {
                    logger.error(
                        "Triggered connectedWithServices when running: ${connectionState.connected.get()} " +
                                "and connected: ${connectionState.scanning.get()}"
                    )
                }
                return
            }

            "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED" -> {
                // Cleared first, so a services-discovered broadcast arriving after the disconnect
                // fails the check above.
                connectionState.setScanning(false)
                // A disconnect while IDLE is ignored; otherwise the error is set before the event
                // is triggered, so it is in place when the transition runs.
                if (protocolState.state != StackStates.ProtocolState.IDLE) {
                    logger.error("Disconnected from BLE connection")
                    protocolState.error = JustinException(406)
                    protocolState.trigger(StackStates.ProtocolEvent.disconnect)
                }
                return
            }

            "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE" -> {
                val dataArrival = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA")
                logger.debug("Received data: ${dataArrival ?: "nulls"}")
                // Incoming data is parsed only while waiting for protocol info; in every other
                // state it is just logged.
                if (protocolState.state == StackStates.ProtocolState.READ_PROTOCOL_INFO) {
                    val event = StackStates.ProtocolEvent.unexpectedResponse
                    val data = dataArrival
                    // Null data or fewer than six characters counts as an unexpected response and
                    // is not parsed.
                    if (data == null || data.length < 6) {
                        protocolState.trigger(event)
                        return
                    }

                    // A parse failure also triggers unexpectedResponse; on success the payload is
                    // stored before its header is checked.
                    runCatching {
                        BleParameters(data, BleVersion.VERSION_BLE_2)
                    }.onFailure {
                        protocolState.trigger(event)
                    }.getOrNull()?.let { payload ->
                        protocolState.payload = payload
                        val header = payload.header
                        // Only header "01" advances; any other header leaves the state unchanged,
                        // with the payload still stored.
                        if (header.compareTo("01") == 0) {
                            protocolState.trigger(StackStates.ProtocolEvent.receivedProtocolInfo)
                        }
                    }
                }
            }

            "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED" -> {
                // A write completion outside WRITE_APP_PROTOCOL is ignored.
                if (protocolState.state == StackStates.ProtocolState.WRITE_APP_PROTOCOL) {
                    protocolState.trigger(StackStates.ProtocolEvent.readProtocolInfo)
                }
            }

            else -> {}
        }
    }

    /**
     * Binds a handler to each state of the machine built in resetState; stateMachine must already be
     * set, or the !! throws.
     */
    override fun prepareExecution() {
        stateMachine!!.apply {
            onEnter(StackStates.ProtocolState.IDLE, ReadNonceHandler(0))
            // Registered with a null state, unlike the leave handler below, which is tied to
            // CONNECTING.
            dispatcher.register(
                EventDispatcher.Kind.EVENT_TRIGGER,
                null,
                StackStates.ProtocolEvent.disconnect,
                ConnectionStepHandler(this@BleProtocolReceiver, 0)
            )
            dispatcher.register(
                EventDispatcher.Kind.STATE_LEAVE,
                StackStates.ProtocolState.CONNECTING,
                null,
                ReadNonceHandler(0)
            )
            onEnter(
                StackStates.ProtocolState.CONNECTED_WITH_SERVICES,
                ConnectionStepHandler(this@BleProtocolReceiver, 1)
            )
            onEnter(
                StackStates.ProtocolState.WRITE_APP_PROTOCOL,
                ConnectionStepHandler(this@BleProtocolReceiver, 2)
            )
            onEnter(
                StackStates.ProtocolState.READ_PROTOCOL_INFO,
                ConnectionStepHandler(this@BleProtocolReceiver, 3)
            )
            onEnter(
                StackStates.ProtocolState.HANDLE_PROTOCOL_VERSION,
                ConnectionStepHandler(this@BleProtocolReceiver, 4)
            )
        }
    }

    /**
     * Builds the machine only once; an existing stateMachine is kept as is.
     */
    override fun resetState() {
        if (stateMachine != null) {
            return
        }

        // IDLE -> CONNECTED_WITH_SERVICES -> WRITE_APP_PROTOCOL -> READ_PROTOCOL_INFO -> HANDLE_PROTOCOL_VERSION;
        // a disconnect after CONNECTED_WITH_SERVICES leads back to IDLE
        val machine = StateMachineBuilder.from(StackStates.ProtocolState.IDLE).run {

            // Steps are built from the last one backwards, because each step takes its successors
            // as branches when created.
            val handleBleVersion = StateMachineBuilder.on(StackStates.ProtocolEvent.receivedProtocolInfo)
                .to(StackStates.ProtocolState.HANDLE_PROTOCOL_VERSION).apply {
                    addTransitions(
                        StateMachineBuilder.on(StackStates.ProtocolEvent.disconnect)
                            .to(StackStates.ProtocolState.IDLE)
                    )
                }

            val readProtocolInfo = StateMachineBuilder.on(StackStates.ProtocolEvent.readProtocolInfo)
                .to(StackStates.ProtocolState.READ_PROTOCOL_INFO).apply {
                    addTransitions(handleBleVersion,
                        StateMachineBuilder.on(StackStates.ProtocolEvent.unexpectedResponse)
                            .to(StackStates.ProtocolState.IDLE),
                        StateMachineBuilder.on(StackStates.ProtocolEvent.disconnect)
                            .to(StackStates.ProtocolState.IDLE)
                    )
                }

            val writeProtocol = StateMachineBuilder.on(StackStates.ProtocolEvent.writeAppProtocol)
                .to(StackStates.ProtocolState.WRITE_APP_PROTOCOL).apply {
                    addTransitions(readProtocolInfo,
                        StateMachineBuilder.on(StackStates.ProtocolEvent.disconnect)
                            .to(StackStates.ProtocolState.IDLE)
                    )
                }

            build(
                StateMachineBuilder.on(StackStates.ProtocolEvent.connectedWithServices)
                    .to(StackStates.ProtocolState.CONNECTED_WITH_SERVICES).apply {
                        addTransitions(writeProtocol)
                    }
            )
        }.apply {
            transitionLogger = TransitionLogger()
        }
        stateMachine = machine
    }
}
