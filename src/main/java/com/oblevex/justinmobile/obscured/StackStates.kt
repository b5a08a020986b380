/*
 * Holds the protocol states and events as nested enums. The states are declared from IDLE through
 * connecting, the protocol exchange and indication setup to PROCESS_OK, and each event names a
 * step, an acknowledgement or a disconnect.
 */
package com.oblevex.justinmobile.obscured

internal class StackStates {

    enum class ProtocolState : NamedState {
        IDLE,
        CONNECTING,
        CONNECTED_WITH_SERVICES,
        WRITE_APP_PROTOCOL,
        READ_PROTOCOL_INFO,
        HANDLE_PROTOCOL_VERSION,
        WRITE_IDD_AND_AT,
        READ_RANDOM_NONCE,
        ENABLE_INDICATION,
        WRITE_SIGNED_RANDOM,
        PROCESS_OK;

        /**
         * Every state returns the same empty label, so the label alone doesn't tell states apart.
         */
        override val label: String
            get() {
                return ""
            }
    }

    enum class ProtocolEvent : SessionEventType {
        unexpectedResponse,
        connectedWithServices,
        writeAppProtocol,
        readProtocolInfo,
        receivedProtocolInfo,
        enableIndication,
        writeIddAndAt,
        writeIddAndAtAck,
        writeRandomSigned,
        writeRandomSignedAck,
        disconnect
    }
}
