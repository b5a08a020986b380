/*
 * Runs the key issue exchange over BLE as a state machine on a CommandFrame session. A retrieved
 * key registers a GattEventReceiver and starts the machine with enableIndication. Each state's
 * enter handler then writes to the device, and the receiver turns the resulting broadcasts into
 * the next events. The chain runs IDLE, ENABLE_INDICATION, WRITE_IDD_AND_AT, WRITE_SIGNED_RANDOM,
 * PROCESS_OK; a disconnect from any later state, or an unexpected response during the two writes,
 * returns to IDLE. The callbacks and the receiver share this object's session, current key, active
 * flag and BLE service.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.IntentFilter
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.obscured.BleUnlockSession.UnlockOperationCallback
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

internal class KeyIssueProcess(
    context: Context?,
    justinBleService: JustinBleService,
    val processCallback: UnlockOperationCallback,
    justinProcessStatus: ScanFlags
) : BaseStackCoordinator(context, justinBleService, justinProcessStatus) {

    val log: StackLogger = LoggerFactory.getLogger(KeyIssueProcess::class.java)
    /**
     * Built once in init and then given its enter handlers.
     */
    var stateMachine: ProtocolStateMachine? = null

    init {
        // Enable indication
        val enableIndication = StackStates.ProtocolEvent.enableIndication
        // Write IDD & AT
        val writeIddAndAt = StackStates.ProtocolEvent.writeIddAndAt
        // Write IDD & AT Ack
        val writeIddAndAtAck = StackStates.ProtocolEvent.writeIddAndAtAck
        // Write Signed Random Ack
        val writeRandomSignedAck = StackStates.ProtocolEvent.writeRandomSignedAck
        // Disconnect
        val disconnect = StackStates.ProtocolEvent.disconnect

        // Protocol Idle
        val idle = StackStates.ProtocolState.IDLE
        // Protocol Enable Indication
        val enableIndicationState = StackStates.ProtocolState.ENABLE_INDICATION
        // Protocol Write IDD & AT
        val writeIddAndAtState = StackStates.ProtocolState.WRITE_IDD_AND_AT
        // Protocol Write Signed Nonce
        val writeSignedNonce = StackStates.ProtocolState.WRITE_SIGNED_RANDOM
        // Process Ok
        val processOk = StackStates.ProtocolState.PROCESS_OK

        // Each addTransitions call lists the events accepted in the target state of that
        // transition. For example, writeIddAndAtAckTransition leads into WRITE_SIGNED_RANDOM,
        // which then accepts writeRandomSignedAck to PROCESS_OK, and unexpectedResponse or
        // disconnect back to IDLE.
        if (stateMachine == null) {

            val builder = StateMachineBuilder.from(idle)

            val enableIndicationTransition =
                StateMachineBuilder.on(enableIndication).to(enableIndicationState)

            val writeIddAndAtTransition =
                StateMachineBuilder.on(writeIddAndAt).to(writeIddAndAtState)

            val writeIddAndAtAckTransition =
                StateMachineBuilder.on(writeIddAndAtAck).to(writeSignedNonce)

            val writeRandomSignedAckTransition =
                StateMachineBuilder.on(writeRandomSignedAck).to(processOk)

            val processOkDisconnect =
                StateMachineBuilder.on(disconnect).to(idle)

            // PROCESS_OK accepts only disconnect, which returns to IDLE.
            writeRandomSignedAckTransition.addTransitions(
                processOkDisconnect
            )

            val writeSignedNonceUnexpectedResponse =
                StateMachineBuilder.on(StackStates.ProtocolEvent.unexpectedResponse)
                    .to(idle)
            val writeSignedNonceDisconnect =
                StateMachineBuilder.on(disconnect).to(idle)

            // addTransitions() lists the transitions allowed after a transition's target state. Each
            // intermediate state also accepts disconnect back to idle.
            writeIddAndAtAckTransition.addTransitions(
                writeRandomSignedAckTransition,
                writeSignedNonceUnexpectedResponse,
                writeSignedNonceDisconnect
            )

            val writeIddAndAtDisconnect =
                StateMachineBuilder.on(disconnect).to(idle)

            writeIddAndAtTransition.addTransitions(
                writeIddAndAtAckTransition,
                StateMachineBuilder.on(StackStates.ProtocolEvent.unexpectedResponse).to(idle),
                writeIddAndAtDisconnect
            )

            val enableIndicationDisconnect =
                StateMachineBuilder.on(disconnect).to(idle)

            enableIndicationTransition.addTransitions(
                writeIddAndAtTransition,
                enableIndicationDisconnect
            )

            // InitialState
            val machine = builder.build(enableIndicationTransition)
            machine.transitionLogger = TransitionLogger()
            stateMachine = machine
        }
        stateMachine?.let {
            // Entering a state runs its handler, and the handler sends that state's message, so
            // each event that is triggered causes the next BLE write.
            it.onEnter(enableIndicationState, EnableIndicationCallback(this))
            it.onEnter(writeIddAndAtState, WriteIddAndAtCallback(this))
            it.onEnter(
                StackStates.ProtocolState.READ_RANDOM_NONCE,
                ReadNonceHandler(1)
            )
            it.onEnter(writeSignedNonce, WriteSignedRandomCallback(this))
            it.onEnter(processOk, UnlockResultHandler(this, 0))
            val disconnectHandler = UnlockResultHandler(this, 1)
            // The disconnect handler is registered on the disconnect event itself, not on entering
            // a state.
            it.dispatcher.register(EventDispatcher.Kind.EVENT_TRIGGER, null, disconnect, disconnectHandler)
        }
    }

    /**
     * Shared with the receiver and the callbacks. Its state, commandName and descriptor carry the
     * exchange from one step to the next.
     */
    val session = CommandFrame()

    override fun reset() {
        super.reset()
        // Putting the session back in IDLE makes a later abortProcess do nothing.
        session.state = StackStates.ProtocolState.IDLE
    }

    override fun onKeyRetrieved(digitalKey: DigitalKey) {
        this.currentKey = digitalKey
        active = true
        // Any receiver from an earlier run is unregistered before registering again. The receiver
        // instance is created once and then reused.
        unregisterReceiver()
        if (receiver == null) {
            receiver = GattEventReceiver(this)
        }
        val filter: IntentFilter = StackFactory.createIntentFilter()
        ReceiverRegistrar.register(context, receiver, filter)
        // Values from an earlier run are cleared so that a stale acknowledged value or descriptor
        // cannot carry into this one.
        session.commandName = null
        session.error = null
        session.descriptor = null
        // reset connection to IDLE state
        session.state = StackStates.ProtocolState.IDLE
        // The receiver is registered and the session reset before the machine starts, so the
        // broadcasts caused by the first write are already received.
        stateMachine?.start(true, session)
        // This enters ENABLE_INDICATION, whose handler enables the indications.
        session.trigger(StackStates.ProtocolEvent.enableIndication)
    }

    fun abortProcess() {
        // Only a session outside IDLE is aborted, so a second abort, or an abort after reset,
        // reports nothing.
        if (session.state != StackStates.ProtocolState.IDLE) {
            session.state = StackStates.ProtocolState.IDLE
            unregisterReceiver()
            val e = JustinException(406)
            // The key is passed back only while active is still true. The disconnect broadcast
            // clears active first, so that path reports null.
            val responseDigitalKey = if (active) currentKey else null
            processCallback.onFailure(e, responseDigitalKey)
        }
    }
}
