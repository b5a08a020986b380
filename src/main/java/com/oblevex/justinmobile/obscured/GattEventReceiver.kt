/*
 * Receives the GATT broadcasts for a KeyIssueProcess and turns them into protocol events on its
 * session, which drives the key issue exchange forward. Connect and disconnect broadcasts update
 * the scanning flag, and a disconnect aborts the process. A descriptor write moves the exchange on
 * to writing IDD & AT. Incoming data is read by the session's current state: in WRITE_IDD_AND_AT
 * it must carry the acknowledged value, which is kept in commandName for the signed random step,
 * and in WRITE_SIGNED_RANDOM it yields a status and audit data, handed on through the session
 * descriptor. All state lives in the owner.
 */
package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.sdk.exceptions.JustinException

internal class GattEventReceiver(
    private val owner: KeyIssueProcess
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        with(owner) {
            // While the process is not marked connected, every broadcast reports error 407 to the
            // callback and is otherwise ignored, whatever its action.
            if (!processStatus.connected.get()) {
                val e = JustinException(407)
                processCallback.onFailure(e, null)
                return
            }

            val action = intent.action ?: return
            when (action) {
                "com.oblevex.bluetooth.ACTION_GATT_CONNECTED" -> {
                    // Connected to a GATT server.
                    processStatus.setScanning(true)
                }
                "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED" -> {
                    // Disconnected from a GATT server.
                    processStatus.setScanning(false)
                    // active is cleared first, so abortProcess reports the failure with a null
                    // key.
                    active = false
                    abortProcess()
                }
                "com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR" -> {
                    // Indications enabled, write IDD & AT
                    session.trigger(StackStates.ProtocolEvent.writeIddAndAt)
                }
                "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE" -> {
                    // Data available, keep going
                    val data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA")
                    log.debug("ACTION_DATA_AVAILABLE: $data when ${session.state}")
                    // Data arriving in any other state is only logged.
                    if (session.state == StackStates.ProtocolState.WRITE_IDD_AND_AT) {
                        // Verify the response is a 'ACK IDD & TOKEN' response
                        if ((data == null) || (data.length != "03".length + 32) ||
                            (data.substring(0, "03".length) != "03")
                        ) {
                            // Anything other than exactly 34 characters starting with "03" (2 +
                            // 32) sends the machine back to IDLE through unexpectedResponse.
                            session.trigger(StackStates.ProtocolEvent.unexpectedResponse)
                            return
                        }
                        // The 32 characters after the prefix are kept for
                        // WriteSignedRandomCallback, which turns them into bytes and encrypts
                        // them.
                        session.commandName = data.substring("03".length)
                        session.trigger(StackStates.ProtocolEvent.writeIddAndAtAck)
                    } else if (session.state == StackStates.ProtocolState.WRITE_SIGNED_RANDOM) {
                        // The acknowledged value is taken and cleared before the response is
                        // checked, so any later response in this state finds commandName null.
                        val random = session.commandName
                        session.commandName = null
                        val minDataLength = "05".length + "b0".length
                        // Responses shorter than four characters, responses not starting with
                        // "05", and responses whose status is not hex all leave the state
                        // unchanged and send no event.
                        if ((data == null) || data.isEmpty() ||
                            data.length < minDataLength
                        ) {
                            return
                        }

                        if (data.substring(0, "05".length) == "05") {
                            val commandEndIndex: Int = "05".length
                            // For "0500", the status covers characters 2 to 4, and statusEndIndex
                            // is 4.
                            val statusEndIndex: Int = commandEndIndex + "b0".length
                            val statusHexString = data.substring(commandEndIndex, statusEndIndex)
                            val status: Byte? =
                                if (isHexString(statusHexString)) HexCodec.hexToByte(statusHexString) else null

                            if (status != null) {
                                val audits: MutableList<TlvField> = ArrayList()
                                var auditBytes: ByteArray? = null
                                try {
                                    // At least one byte of audit data after the status
                                    if (data.length >= statusEndIndex + 2) {
                                        // Everything after the status is decoded from hex and read
                                        // as TLV fields.
                                        val statusByteArray = HexCodec.hexToBytes(data.substring(statusEndIndex))
                                        for (field in TlvCodec().decodeTlvs(0, statusByteArray)) {
                                            // A field numbered 1 is kept only when it holds 16
                                            // bytes and the acknowledged value has at least 26
                                            // characters. The first 26 hex characters then become
                                            // a 13-byte field numbered 2, placed after it.
                                            if (field.number == 1L &&
                                                (random?.length ?: 0) >= 26 &&
                                                field.value.size == 16
                                            ) {
                                                val userId = random!!.substring(0, 26)
                                                val userIdBytes = HexCodec.hexToBytes(userId)
                                                val userIdField = TlvField(userIdBytes, 2L)
                                                audits.add(field)
                                                audits.add(userIdField)
                                                // auditBytes is re-encoded from the whole list each
                                                // time a field matches.
                                                auditBytes = TlvCodec().encodeTlvs(audits)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A parsing failure is only logged, and the status is still
                                    // sent on, with whatever audits were encoded before the
                                    // failure.
                                    log.error("Error parsing audits: ${e.localizedMessage}")
                                }
                                // The parser gets prependByte(status) applied to the encoded
                                // audits, or the status byte alone when there are none. The ack
                                // then moves the machine to PROCESS_OK.
                                session.descriptor = ResponseParser(auditBytes?.prependByte(status) ?: byteArrayOf(status))
                                session.trigger(StackStates.ProtocolEvent.writeRandomSignedAck)
                            }
                        }
                    }
                }
                "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED" -> {
                    // Clearing active makes a later abortProcess report a null key.
                    active = false
                }
            }
        }
    }
}
