/*
 * Drives the first phase of a BLE unlock session: a small state machine that moves from idle
 * through service discovery and a protocol-info read to a version check. resetState builds the
 * transition graph, prepareExecution attaches the handlers that run on entering or leaving states,
 * and onBroadcastReceived turns service broadcasts into events on protocolState. resetState must
 * run before prepareExecution, which dereferences stateMachine with !!. connectionState is shared
 * between branches: the connected and disconnected broadcasts set its scanning flag, and the
 * services-discovered branch reads that flag.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.exceptions.JustinException

internal class BleConnectionFlow(
    applicationContext: Context,
    justinBleService: JustinBleService,
    justinBluetoothDevice: ScanDevice
) : BleUnlockSession(applicationContext, justinBleService, justinBluetoothDevice) {

    override fun onBroadcastReceived(intent: Intent) {
        val action = intent.action
        logger.debug("Action: $action State: ${protocolState.state}")
        if (action == null) return
        // Dispatch on the hash of the broadcast action, then confirm the exact action string
        when (action.hashCode()) {
            228942463 -> if (action == "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE") {
                val data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA")

                logger.debug("Received data: $data ${this::class.java.name}")

                // Data is acted on only in READ_PROTOCOL_INFO; in any other state it is dropped
                // without firing an event.
                val state = protocolState.state
                if (state != StackStates.ProtocolState.READ_PROTOCOL_INFO) return
                val event = StackStates.ProtocolEvent.unexpectedResponse
                // A reply must be exactly six characters. A null reply or any other length, such
                // as five, fires unexpectedResponse, which the graph routes back to IDLE.
                if (data == null || data.length != 6) {
                    protocolState.trigger(event)
                    return
                }
                // A parse failure also fires unexpectedResponse; getOrNull then yields null, so
                // the block below is skipped.
                val result = runCatching { BleParameters(data, BleVersion.VERSION_BLE_1) }
                if (result.exceptionOrNull() != null) protocolState.trigger(event)
                val ble = result.getOrNull()
                if (ble != null) {
                    // The payload is stored before the header check so the version handler can
                    // read it. Any header other than "01" keeps the payload but fires no event, so
                    // the state stays READ_PROTOCOL_INFO.
                    protocolState.payload = ble
                    if (ble.header.compareTo("01") == 0) {
                        protocolState.trigger(StackStates.ProtocolEvent.receivedProtocolInfo)
                    }
                }
            }
            -320321675 -> if (action == "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED") {
                connectionState.setScanning(false)
                // A disconnect in IDLE changes nothing. In any other state it records error 406
                // and then fires disconnect, and every non-idle state in the graph routes that
                // event to IDLE.
                if (protocolState.state != StackStates.ProtocolState.IDLE) {
                    protocolState.error = JustinException(406)
                    protocolState.trigger(StackStates.ProtocolEvent.disconnect)
                }
            }
            -1671593393 -> if (action == "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED") {
                // connectedWithServices fires only when both flags are true; the scanning flag is
                // set by the connected broadcast and cleared on disconnect.
                if (connectionState.connected.get() && connectionState.scanning.get()) {
                    logger.debug(
                        "Triggering connectedWithServices when: " +
                                protocolState.state.label
                    )
                    protocolState.trigger(StackStates.ProtocolEvent.connectedWithServices)
                    return
                }
                String.format(
                    "Triggered connectedWithServices when running: %s and connected: %s",
                    connectionState.connected.get(),
                    connectionState.scanning.get()
                )
            }
            -915379217 -> if (action == "com.oblevex.bluetooth.ACTION_GATT_CONNECTED") {
                connectionState.setScanning(true)
            }
        }
    }

    override fun prepareExecution() {
        // Throws if resetState has not built the stateMachine first.
        val machine = stateMachine!!
        // ReadNonceHandler(0) runs both on entering IDLE and on leaving CONNECTING. The disconnect
        // handler is registered with no source state.
        machine.onEnter(StackStates.ProtocolState.IDLE, ReadNonceHandler(0))
        machine.dispatcher.register(
            EventDispatcher.Kind.EVENT_TRIGGER, null,
            StackStates.ProtocolEvent.disconnect,
            ProtocolStepHandler(this, 0)
        )
        machine.dispatcher.register(
            EventDispatcher.Kind.STATE_LEAVE,
            StackStates.ProtocolState.CONNECTING,
            null, ReadNonceHandler(0)
        )
        // Each later state gets one entry handler. The last two are the actions that read the
        // protocol info and check the version.
        machine.onEnter(StackStates.ProtocolState.CONNECTED_WITH_SERVICES, ProtocolStepHandler(this, 1))
        machine.onEnter(StackStates.ProtocolState.READ_PROTOCOL_INFO, ReadProtocolInfoAction(this))
        machine.onEnter(StackStates.ProtocolState.HANDLE_PROTOCOL_VERSION, HandleProtocolVersionAction(this))
    }

    override fun resetState() {
        // Builds the graph only once; later calls keep the existing stateMachine and its handlers.
        if (stateMachine != null) return
        val idle = StackStates.ProtocolState.IDLE
        // from(idle) names the start state, each on(event).to(state) declares an edge, and
        // followedBy lists the edges that leave that edge's target.
        val publicStates = StateMachineBuilder.from(idle)
        val serviceDiscovered = StateMachineBuilder
            .on(StackStates.ProtocolEvent.connectedWithServices)
            .to(StackStates.ProtocolState.CONNECTED_WITH_SERVICES)
        val readProtocolInfo = StateMachineBuilder
            .on(StackStates.ProtocolEvent.readProtocolInfo)
            .to(StackStates.ProtocolState.READ_PROTOCOL_INFO)
        val handleVersion = StateMachineBuilder
            .on(StackStates.ProtocolEvent.receivedProtocolInfo)
            .to(StackStates.ProtocolState.HANDLE_PROTOCOL_VERSION)
        // The declared path runs from IDLE to CONNECTED_WITH_SERVICES on connectedWithServices,
        // then to READ_PROTOCOL_INFO on readProtocolInfo, then to HANDLE_PROTOCOL_VERSION on
        // receivedProtocolInfo. disconnect returns to IDLE from each of these states, and
        // unexpectedResponse returns to IDLE only from READ_PROTOCOL_INFO.
        handleVersion.followedBy(arrayOf(StateMachineBuilder.on(StackStates.ProtocolEvent.disconnect).to(idle)))
        readProtocolInfo.followedBy(
            arrayOf(
                handleVersion,
                StateMachineBuilder.on(StackStates.ProtocolEvent.unexpectedResponse).to(idle),
                StateMachineBuilder.on(StackStates.ProtocolEvent.disconnect).to(idle)
            )
        )
        serviceDiscovered.followedBy(
            arrayOf(
                readProtocolInfo,
                StateMachineBuilder.on(StackStates.ProtocolEvent.disconnect).to(idle)
            )
        )
        // The graph is built from the first edge out of idle, and it is stored only after its
        // transition logger is set.
        val versionGraph = publicStates.build(serviceDiscovered)
        versionGraph.transitionLogger = TransitionLogger()
        stateMachine = versionGraph
    }
}
