/*
 * Runs a byte-level command protocol. processCommand reads a one-byte command tag, checks a
 * two-state READY/CONNECTED machine and hands OPEN, CLOSE, READ TAG or WRITE TAG to private
 * helpers, whose answer always starts with a result-code byte. digitalKey and readWriteEnabled are
 * the shared state. The constructor fills them for transports other than HceStackCoordinator;
 * otherwise a successful OPEN fills them through the key source's transform. Reads and writes find
 * a record by the packet's second byte and are gated on its flags and on fromSession.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.lang.System.arraycopy

/**
 * The StackListener is used only in init, to decide whether to open at once; keyProvider supplies
 * the key both at construction and on each OPEN.
 */
internal class Transport(private val transport: StackListener,
                private val keyProvider: DigitalKeySource) {

    private val logger = LoggerFactory.getLogger(Transport::class.java)

    /**
     * Starts in READY; OnOpen moves it to CONNECTED and OnClose moves it back, and processCommand
     * reads the current state from listener, which is passed to every trigger.
     */
    private val stateMachine: ProtocolStateMachine
    private val listener = DefaultProtocolListener()
    /**
     * Null until a key is loaded, and reset to null when loading fails; every tag helper throws
     * SspException while it is null.
     */
    private var digitalKey: DigitalKey? = null
    val selectedKey: DigitalKey?
        get() = digitalKey
    /**
     * True only after init read a key or transform reported it; when false, writes that pass the
     * permission checks answer NOT_FOUND unless they target TAG_10 or TAG_11.
     */
    private var readWriteEnabled = false

    init {
        stateMachine = StateMachineBuilder.from(NfcState.READY as SspState)
            .build(
                StateMachineBuilder.on(ProtocolEvent.OnOpen).to(NfcState.CONNECTED)
                    .addTransitions(
                        StateMachineBuilder.on(ProtocolEvent.OnClose).to(NfcState.READY).finish()
                    )
            )

        stateMachine.transitionLogger = TransitionLogger()
        stateMachine.start(false, listener)

        // HceStackCoordinator transports stay READY with no key until an OPEN command arrives;
        // every other transport is opened and given a key here.
        if (transport !is HceStackCoordinator) {
            try {
                // A rejected transition is ignored, so the key is still read below.
                stateMachine.trigger(ProtocolEvent.OnOpen, true, listener)
            } catch (e: ProtocolRuntimeError) {
            }

            // read the key
            try {
                // On failure digitalKey stays null and readWriteEnabled stays false, so later tag
                // commands throw SspException while no key is set.
                digitalKey = keyProvider.getDigitalKey()
                readWriteEnabled = true
            } catch (e: Exception) {
                logger.debug(
                    String.format("Failed retrieving Key: %s", e.localizedMessage!!)
                )
                digitalKey = null
            }
        }
    }

    /**
     * Keeps JustinOperationBase behaviour unchanged; processCommand casts this instance's state to
     * NfcState.
     */
    inner class DefaultProtocolListener : JustinOperationBase()

    /**
     * Selected from the first packet byte: 0 gives Open, 1 Close, 2 ReadTag and 3 WriteTag.
     */
    private enum class CommandType {
        Open, Close, ReadTag, WriteTag
    }

    /**
     * code is the byte placed first in every response; the literal 1 sent for wrong-state commands
     * has the same value as GENERIC_ERROR.
     */
    private enum class ResultCode(val code: Byte) {
        SUCCESS(0), GENERIC_ERROR(1), NOT_FOUND(2)
    }

    /**
     * Stores the payload, which is everything after the command and tag-id bytes, into the record
     * chosen by packet[1]; for example, {3, id, 7, 8} writes {7, 8}. Checks run in order: the
     * record exists, isWritable is false, the WRITABLE flag is set, and WRITE_WITHOUT_SECURITY is
     * set when outside a session. After that, TAG_11 goes to updateAudit, TAG_10 is split into the
     * audit record, and any other tag needs readWriteEnabled.
     */
    private fun writeTagData(packet: ByteArray, fromSession: Boolean): ResultCode {
        if (digitalKey == null) {
            throw SspException("No key is present or requested tag is not valid")
        }
        val id = BytesKey(byteArrayOf(packet[1]))
        // A two-byte packet yields an empty payload; processCommand only calls this with at least
        // two bytes.
        val data = ByteArray(packet.size - 2)
        arraycopy(packet, 2, data, 0, packet.size - 2)

        if (digitalKey == null) {
            throw SspException("Key wasn't retrieved on initialization")
        }
        val digitalKey = digitalKey!!
        val record = digitalKey.entries[id] ?: return ResultCode.NOT_FOUND
        val key = record.key
        // A record with isWritable set is refused here with GENERIC_ERROR, while getTagData
        // returns such a record without checking its flags.
        if (record.isWritable) {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (writeTagData - %s): Forbidden",
                    toHexString(key.bytes)
                )
            )
            return ResultCode.GENERIC_ERROR
        }
        val flags = record.attributes
        if (!flags.contains(CharacteristicRecord.Permission.WRITABLE)) {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (writeTagData - %s): Tag not writable",
                    toHexString(key.bytes)
                )
            )
            return ResultCode.NOT_FOUND
        }
        // Inside a session WRITABLE is enough; outside one the record must also carry
        // WRITE_WITHOUT_SECURITY.
        if (!fromSession && !flags.contains(CharacteristicRecord.Permission.WRITE_WITHOUT_SECURITY)) {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (writeTagData - %s): WRITE_WITHOUT_SECURITY flag missing while not in a session",
                    toHexString(key.bytes)
                )
            )
            return ResultCode.GENERIC_ERROR
        }
        // TAG_11 is matched on record.key and skips the readWriteEnabled check; updateAudit stores
        // the whole payload.
        if (key == BytesKey(TagConstants.TAG_11)) {
            updateAudit(data)
            return ResultCode.SUCCESS
        } else if (!readWriteEnabled && id != BytesKey(TagConstants.TAG_10)) {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (writeTagData - %s): R/W operation not enabled",
                    toHexString(key.bytes)
                )
            )
            return ResultCode.NOT_FOUND
        } else {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (writeTagData - %s): Got %s",
                    toHexString(key.bytes),
                    toHexString(data)
                )
            )
            if (key == BytesKey(TagConstants.TAG_10)) {
                if (digitalKey != null) {
                    // The legacy audit must be exactly 29 bytes: the first 13 become a TLV field
                    // with tag 2 and the last 16 a field with tag 1, encoded together. Any other
                    // size throws SspException out of processCommand.
                    if (data.size == 29) {
                        try {
                            // split the legacy audit into two TLV fields
                            val auditRecord = digitalKey.entries[BytesKey(TagConstants.TAG_11)]!!
                            val audit = auditRecord.rawData
                            val highTlv = TlvField(ByteArray(13).apply { arraycopy(data, 0, this, 0, 13) }, 2L)
                            val lowTlv = TlvField(ByteArray(16).apply { arraycopy(data, 13, this, 0, 16) }, 1L)
                            val addElements = arrayListOf(highTlv, lowTlv)
                            val encodedFields = TlvCodec().encodeTlvs(addElements)
                            // The current first audit byte, which is the operation result stored
                            // by CLOSE, is kept in front of the re-encoded fields; an empty audit
                            // contributes 0.
                            val opResult: Byte = if (audit.isNotEmpty()) {
                                audit[0]
                            } else {
                                0
                            }
                            val newData = encodedFields.prependByte(opResult)
                            // The rebuilt data goes into the TAG_11 record; the TAG_10 record
                            // itself is left unchanged, because this branch returns before the
                            // generic store below.
                            auditRecord.rawData = ResponseParser(newData).raw
                            digitalKey.addTag(auditRecord)
                        } catch (e: Exception) {
                            // Lookup or encoding failures are only logged, and the write still
                            // answers SUCCESS.
                            logger.error("JustIN Mobile Protocol layer, updateAudit: " + e.localizedMessage)
                        }
                    } else {
                        throw SspException("Invalid legacy audit size")
                    }
                    return ResultCode.SUCCESS
                } else {
                    throw SspException("Key wasn't retrieved on initialization")
                }
            }
            if (key == BytesKey(TagConstants.TAG_11)) {
                updateAudit(data)
                return ResultCode.SUCCESS
            }
        }
        // Any other accepted tag has its raw data replaced by the payload and is re-added to the
        // key.
        record.rawData = data
        digitalKey.addTag(record)
        return ResultCode.SUCCESS
    }

    /**
     * Pairs a result code with the raw data of the record named by packet[1]; the {0} paired with
     * a failure code is dropped by processCommand, which then sends only the code.
     */
    private fun getTagData(packet: ByteArray, fromSession: Boolean): Pair<ResultCode, ByteArray> {
        if (digitalKey == null) {
            throw SspException("No key is present or requested tag is not valid")
        }
        val id = BytesKey(byteArrayOf(packet[1]))
        if (digitalKey == null) {
            throw SspException("Key wasn't initialized")
        }
        val digitalKey = digitalKey!!
        val record = digitalKey.entries[id] ?: return Pair(ResultCode.NOT_FOUND,byteArrayOf(0))
        val key = record.key
        // Records with isWritable set are returned as they are, skipping the READABLE and session
        // checks below.
        if (record.isWritable) {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (getTagData - %s): Sending %s",
                    toHexString(key.bytes),
                    record.getHexValue()
                )
            )
            return Pair(ResultCode.SUCCESS, record.rawData)
        }
        val flags = record.attributes
        if (!flags.contains(CharacteristicRecord.Permission.READABLE)) {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (getTagData - %s): Tag not readable",
                    toHexString(key.bytes)
                )
            )
            return Pair(ResultCode.NOT_FOUND,byteArrayOf(0))
        }
        // Outside a session the record must also carry READ_WITHOUT_SECURITY.
        if (!fromSession && !flags.contains(CharacteristicRecord.Permission.READ_WITHOUT_SECURITY)) {
            logger.debug(
                String.format(
                    "JustIN Mobile Protocol layer (getTagData - %s): READ_WITHOUT_SECURITY flag missing while not in a session",
                    toHexString(key.bytes)
                )
            )
            return Pair(ResultCode.GENERIC_ERROR,byteArrayOf(0))
        }
        logger.debug(
            String.format(
                "JustIN Mobile Protocol layer (getTagData - %s): Sending %s",
                toHexString(key.bytes),
                record.getHexValue()
            )
        )
        return Pair(ResultCode.SUCCESS,record.rawData)
    }

    /**
     * Writes the CLOSE packet's second byte as the operation result at index 0 of the TAG_11 audit
     * data. For example, audit {5, 9, 9} with packet {1, 4} gives {4, 9, 9}, and an empty audit
     * becomes {4}.
     */
    private fun updateOpResult(packet: ByteArray) {
        // A missing key throws here, before processCommand triggers OnClose, so the state stays
        // CONNECTED.
        val digitalKey = digitalKey ?: throw SspException("No key is present")
        if (packet.size > 1) {
            val opResult = packet[1]
            try {
                val record = digitalKey.entries[BytesKey(TagConstants.TAG_11)]
                val audit = record?.rawData
                // A missing TAG_11 record or a null audit raises a null-pointer exception, which
                // the catch below only logs; CLOSE still answers 0.
                if (audit != null && audit.isEmpty()) {
                    // store the opResult
                    record?.rawData = byteArrayOf(opResult)
                } else {
                    // overwrite the first audit byte
                    audit!![0] = opResult.toByte()
                    record?.rawData = audit
                }

                digitalKey.addTag(record!!)
                logger.debug(String.format("JustIN Mobile Protocol layer, updateOpResult set as %d", opResult.toInt()))
            } catch (e: Exception) {
                logger.error("JustIN Mobile Protocol layer," + "updateOpResult: " + e.localizedMessage)
            }
        }
    }

    /**
     * Decodes one command packet and returns response bytes whose first byte is a result code. A
     * malformed packet answers GENERIC_ERROR (1), and a command sent in the wrong state answers 1.
     * An empty packet, an unknown tag or a helper's SspException propagates to the caller, and
     * ProtocolRuntimeError is rethrown as SspException.
     */
    fun processCommand(packet: ByteArray, fromSession: Boolean): ByteArray {
        val commandTag: Int
        val cmd: CommandType

        val myListener: JustinOperationBase = listener

        logger.debug(
            String.format(
                "JustIN Mobile Protocol layer, identifying command for packet: %s",
                toHexString(packet)
            )
        )
        if (packet.isEmpty()) {
            throw SspException("Invalid JustIN Mobile Protocol Command size")
        }
        // The byte is read as signed, so values 0x80 and above become negative and land in the
        // else branch.
        commandTag = packet[0].toInt()
        when (commandTag) {
            0 -> {
                logger.debug(
                    String.format(
                        "JustIN Mobile Protocol layer, identified command OPEN for packet: %s",
                        toHexString(packet)
                    )
                )
                cmd = CommandType.Open
            }
            1 -> {
                logger.debug(
                    String.format(
                        "JustIN Mobile Protocol layer, identified command CLOSE for packet: %s",
                        toHexString(packet)
                    )
                )
                cmd = CommandType.Close
            }
            2 -> {
                logger.debug(
                    String.format(
                        "JustIN Mobile Protocol layer, identified command READ TAG for packet: %s",
                        toHexString(packet)
                    )
                )
                cmd = CommandType.ReadTag
            }
            3 -> {
                logger.debug(
                    String.format(
                        "JustIN Mobile Protocol layer, identified command WRITE TAG for packet: %s",
                        toHexString(packet)
                    )
                )
                cmd = CommandType.WriteTag
            }
            else -> {
                throw SspException("Invalid JustIN Mobile Protocol Command Tag")
            }
        }
        try {
            // Only OPEN is acted on in READY; CLOSE, READ TAG and WRITE TAG are acted on only in
            // CONNECTED.
            when (myListener.state as NfcState) {
                NfcState.READY -> {
                    when (cmd) {
                        CommandType.Open -> {

                            logger.debug(
                                String.format(
                                    "JustIN Mobile Protocol layer, treating OPEN command: %s",
                                    toHexString(packet)
                                )
                            )
                            // OPEN needs at least nine bytes, and the whole packet is handed to
                            // the key source.
                            val code =
                                if (packet.size < 9 || packet[0].toInt() != 0) {
                                    ResultCode.GENERIC_ERROR
                                } else {
                                    ResultCode.SUCCESS
                                }

                            val response: ByteArray =
                                if (code == ResultCode.SUCCESS) {
                                    byteArrayOf(processOpenCommand(packet).code)
                                } else {
                                    byteArrayOf(code.code)
                                }

                            logger.debug(
                                String.format(
                                    "JustIN Mobile Protocol layer, responding to OPEN command: %s",
                                    toHexString(response)
                                )
                            )

                            // The machine moves to CONNECTED whatever code was produced, including
                            // NOT_FOUND after a failed transform.
                            stateMachine.trigger(ProtocolEvent.OnOpen, false, myListener)

                            return response
                        }
                        // These answer 1 without touching the key or the state.
                        CommandType.Close,
                        CommandType.ReadTag,
                        CommandType.WriteTag ->
                            return byteArrayOf(
                                1 /* NOT CONNECTED */
                            )
                    }
                }
                NfcState.CONNECTED -> {
                    when (cmd) {
                        CommandType.Open ->
                            return byteArrayOf(
                                1 /* ALREADY CONNECTED */
                            )
                        CommandType.Close -> {
                            logger.debug(
                                String.format(
                                    "JustIN Mobile Protocol layer, treating CLOSE command: %s",
                                    toHexString(packet)
                                )
                            )

                            // CLOSE must be exactly two bytes, the second being the operation
                            // result passed to updateOpResult.
                            val code =
                                if (packet.size != 2 || packet[0].toInt() != 1) {
                                    ResultCode.GENERIC_ERROR
                                } else {
                                    ResultCode.SUCCESS
                                }

                            val response: ByteArray =
                                if (code == ResultCode.SUCCESS) {
                                    updateOpResult(packet)
                                    byteArrayOf(0)
                                } else {
                                    byteArrayOf(code.code)
                                }

                            logger.debug(
                                String.format(
                                    "JustIN Mobile Protocol layer, responding to CLOSE command: %s",
                                    toHexString(response)
                                )
                            )

                            // OnClose fires for a malformed CLOSE as well, returning the machine
                            // to READY.
                            stateMachine.trigger(ProtocolEvent.OnClose, false, myListener)
                            return  response
                        }
                        CommandType.ReadTag -> {
                            logger.debug(
                                String.format(
                                    "JustIN Mobile Protocol layer, treating READ TAG command: %s",
                                    toHexString(packet)
                                )
                            )
                            // READ TAG must be exactly two bytes: the command and the tag id.
                            val code =
                                    if (packet.size != 2 || packet[0].toInt() != 2) {
                                        ResultCode.GENERIC_ERROR
                                    } else {
                                        ResultCode.SUCCESS
                                    }

                            val response: ByteArray =
                                    if (code == ResultCode.SUCCESS) {
                                        // On success the record data follows the code byte, so
                                        // rawData {A, B} gives {0, A, B}; a failure sends only the
                                        // code, such as {2} for NOT_FOUND.
                                        val tagData = getTagData(packet, fromSession)
                                        val resultcode =  byteArrayOf(tagData.first.code)
                                        if(tagData.first == ResultCode.SUCCESS) {
                                            val data = tagData.second
                                            val mixedArray = ByteArray(data.size + 1)
                                            resultcode.copyInto(mixedArray, 0, 0, 1)
                                            data.copyInto(mixedArray,1,0,data.size)
                                            mixedArray
                                        } else  resultcode
                                    } else {
                                        byteArrayOf(code.code)
                                    }

                            logger.debug(
                                    String.format(
                                            "JustIN Mobile Protocol layer, responding to READ TAG command: %s",
                                            toHexString(response)
                                    )
                            )
                            return  response
                        }
                        CommandType.WriteTag -> {
                            logger.debug(
                                String.format(
                                    "JustIN Mobile Protocol layer, treating WRITE TAG command: %s",
                                    toHexString(packet)
                                )
                            )
                            // WRITE TAG needs at least the command and the tag id; reads and
                            // writes leave the state unchanged.
                            val code =
                                if (packet.size < 2 || packet[0].toInt() != 3) {
                                    ResultCode.GENERIC_ERROR
                                } else {
                                    ResultCode.SUCCESS
                                }

                            val response: ByteArray =
                                if (code == ResultCode.SUCCESS) {
                                    byteArrayOf(writeTagData(packet, fromSession).code)
                                } else {
                                    byteArrayOf(code.code)
                                }
                            logger.debug(
                                String.format(
                                    "JustIN Mobile Protocol layer, responding to WRITE TAG command: %s",
                                    toHexString(response)
                                )
                            )

                            return response
                        }
                    }
                }
            }
        } catch (e: ProtocolRuntimeError) {
            // Only state-machine errors are converted here; SspException and other exceptions from
            // the helpers pass through unchanged.
            logger.error("Invalid event, logic violation: ${e.localizedMessage}")
            throw SspException(e.localizedMessage ?: "null")
        }
    }

    /**
     * Asks the key source to derive the key and the read/write flag from the OPEN packet; any
     * exception clears the key and yields NOT_FOUND, leaving readWriteEnabled at its previous
     * value.
     */
    private fun processOpenCommand(packet: ByteArray): ResultCode {
        try {
            val keyData = keyProvider.transform(packet)
            digitalKey = keyData.first
            readWriteEnabled = keyData.second
            return ResultCode.SUCCESS
        } catch (e: Exception) {
            logger.debug(
                String.format("Failed processing OPEN Command: %s", e.localizedMessage!!)
            )
            digitalKey = null
            return ResultCode.NOT_FOUND
        }
    }


    /**
     * Replaces the TAG_11 record's data with ResponseParser's raw form of the payload; an empty
     * payload throws SspException, while a missing record is only logged.
     */
    private fun updateAudit(packet: ByteArray) {
        val digitalKey = digitalKey ?: throw SspException("Key wasn't retrieved on initialization")
        if (packet.isEmpty()) {
            throw SspException("Invalid audit and opResult size")
        }
        try {
            val record = digitalKey.entries[BytesKey(TagConstants.TAG_11)]
            record?.rawData = ResponseParser(packet).raw
            digitalKey.addTag(record!!)
        } catch (e: Exception) {
            logger.error("JustIN Mobile Protocol layer, updateAudit: " + e.localizedMessage)
        }
    }

    /**
     * Events fed to the state machine: OnOpen leads from READY to CONNECTED, and OnClose leads
     * back.
     */
    private enum class ProtocolEvent : SessionEventType { OnOpen,
        OnClose
    }

    /**
     * Both constants report the same stateName, so only the enum value tells the two states apart.
     */
    private enum class NfcState : SspState {
        READY, CONNECTED;

        override val stateName: String
            get() = "nfs_state"
    }

    private companion object
}
