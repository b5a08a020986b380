/*
 * Processes one SSP packet per call for the shared SspSession engine and returns the reply packet.
 * Bit 0x02 of the header byte marks an encrypted body, which is decrypted with the session key and
 * current IV, stripped of padding and checked against its CRC16; bit 0x01 marks a control packet.
 * Control opcodes 1 and 2 form a handshake that derives a new session key, 3 replaces the key, 4
 * answers a heartbeat, and data packets go to protocolManager.processCommand. Every encrypted
 * exchange moves the IV to the newest cipher block, so packets must arrive in order.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * Both constructor arguments are handed only to the Transport inside engine; the layer keeps no
 * other reference to them.
 */
internal class SspLayer(stackListener: StackListener, digitalKeySource: DigitalKeySource) : KeyMarker {
    init {
        LoggerFactory.getLogger(SspLayer::class.java)
    }

    /**
     * Holds all per-session state used below: session key, IV, RandomB in lastCipherText, RandomA
     * in sessionIv, the selected key and the state machine.
     */
    val engine: SspSession = SspSession(Transport(stackListener, digitalKeySource))

    fun processPacket(input: ByteArray): ByteArray {
        engine.logger.debug("SSP layer, treating packet: ${CryptoUtils.bytesToHex(input)}")

        // Even a plaintext control packet needs a header and an opcode byte, so anything shorter
        // is rejected.
        if (input.size < 2) {
            throw SspException("SSP Error - Invalid SSP packet size")
        }

        // Example: header 0x03 is an encrypted control packet, 0x02 encrypted data, 0x01 plain
        // control and 0x00 plain data.
        val encryptPackage = (input[0].toInt() and 0x02) == 2
        // Read before decryption: decrypt uses this IV, and afterwards each branch copies the
        // newest cipher block into it for the next packet.
        val iV = engine.iv

        var workingInput = input
        if (encryptPackage) {
            val payload = input.copyOfRange(1, input.size)
            // Decrypt
            val decryptedInput = try {
                val decrypted = Aes.AesCipher.decrypt(payload, engine.sessionKey, iV)
                // Rebuilds a buffer the size of the input, with the original header at index 0 and
                // the plaintext after it; any decrypt failure becomes SspException.
                val inWithHeader = ByteArray(input.size)
                inWithHeader[0] = input[0]
                System.arraycopy(decrypted, 0, inWithHeader, 1, decrypted.size)
                inWithHeader
            } catch (e: Exception) {
                throw SspException("SSP Error - Cannot decrypt package")
            }
            // The last 16 received ciphertext bytes are copied into the IV once decryption has
            // used it.
            val decryptedInputSize = input.size
            // Next IV: last cipher block
            System.arraycopy(
                input, input.size - 16,
                iV, 0, 16
            )
            // Crop padding remnants
            var padIndex = decryptedInputSize - 1
            // Walks back over trailing 00 bytes, then drops one 80 marker if present. Example: ...
            // 7A 3C 80 00 00 ends at 3C, keeping everything up to the CRC.
            while ((padIndex) >= 0) {
                if (decryptedInput[padIndex] != 0x00.toByte()) {
                    break
                }
                padIndex--
            }
            if (decryptedInput[padIndex] == 0x80.toByte()) {
                padIndex--
            }
            // Still includes the header byte at index 0, and the CRC sits in the last two bytes.
            val paddingRemoved = decryptedInput.copyOf(padIndex + 1)
            // Verify CRC
            val contentCRC = paddingRemoved.copyOfRange(
                paddingRemoved.size - 2,
                paddingRemoved.size
            )
            // The CRC covers everything between the header and the CRC itself, so the header byte
            // is never part of it.
            val contentWithHeader = paddingRemoved.copyOfRange(
                1,
                paddingRemoved.size - 2
            )
            val calculatedCRC =
                SspSession.crc16(contentWithHeader)
            // Both CRC bytes must match; on a mismatch the received and computed values are logged
            // and the packet is rejected.
            for (i in 0..1) {
                if (contentCRC[i] != calculatedCRC[i]) {
                    val receivedCRC = contentCRC.toHexString()
                    val calcCRC = calculatedCRC.toHexString()
                    val receivedContent = contentWithHeader.toHexString()
                    engine.logger.error("SSP layer, incorrect CRC: ReceivedCrc $receivedCRC, - calculatedCRC: $calcCRC - receivedContent: $receivedContent")
                    throw SspException("SSP Error - Invalid CRC")
                }
            }
            // Remove CRC
            workingInput = paddingRemoved.copyOfRange(
                0,
                paddingRemoved.size - 2
            )
        }

        // From here workingInput is plaintext with the header still at index 0 and no padding or
        // CRC, whichever path was taken.
        var encodedResponse: ByteArray

        // Bit 0x01 selects control handling; otherwise the packet carries protocol data.
        val payloadType = workingInput[0].toInt() and 0x01
        if (payloadType == 1) {
            // Signed value of the second byte, so 0x80 to 0xFF read as negative and fall to the
            // unknown-opcode branch.
            val controlOpCode = workingInput[1].toInt()
            when (controlOpCode) {
                // SSPError
                0 -> {
                    // Opcode 0 is an error reported by the peer, and no reply is built.
                    throw SspException("SSP Error - Received SSPError Control packet")
                }
                // SSPOpenSessionStep1
                1 -> {
                    // Step 1 is accepted only in READY and only as plaintext, and it needs a
                    // selected key holding a TAG_2 record.
                    if ((engine.sessionCallback!!.state as SspSession.SessionState) != SspSession.SessionState.READY) {
                        throw SspException("SSP Error - Inconsistent machine state")
                    }
                    // Should be non encrypted packet
                    if (encryptPackage) {
                        throw SspException("SSP Error - SSPOpenSessionStep1 shouldn't have been encrypted")
                    }
                    if (engine.protocolManager.selectedKey == null) {
                        throw SspException("No key selected, cannot provide kN")
                    }
                    // Don't even need the content, echo immediately
                    // KN is taken from the selected key
                    if (engine.protocolManager.selectedKey?.entries?.get(BytesKey(TagConstants.TAG_2)) == null) {
                        throw SspException("Key wasn't initialized")
                    }
                    // The TAG_2 record's raw bytes become the session key, so the step-1 reply and
                    // the step-2 decryption both use it.
                    engine.sessionKey =
                        (engine.protocolManager.selectedKey!!.entries[BytesKey(TagConstants.TAG_2)] as CharacteristicRecord).rawData

                    // Generate RandomB
                    engine.lastCipherText = ByteArray(16)
                    // A fresh RandomB is drawn for each handshake and kept in lastCipherText for
                    // the step-2 check and the key derivation.
                    engine.random.nextBytes(engine.lastCipherText)
                    engine.logger.debug("KN taken from the selected key")
                    engine.logger.debug("SSP layer, Step 1, RandomB: ${engine.lastCipherText!!.toHexString()}")
                    // Plaintext is opcode 01, then RandomB, then a CRC16 over those 17 bytes: 19
                    // bytes before padding.
                    val payload1 = ByteArray(1 + engine.lastCipherText!!.size)
                    payload1[0] = 0x01
                    System.arraycopy(
                        engine.lastCipherText!!, 0, payload1, 1,
                        engine.lastCipherText!!.size
                    )
                    val crc = SspSession.crc16(payload1)
                    engine.logger.debug("SSP layer, Step 1, crc: ${CryptoUtils.bytesToHex(crc)}")
                    val toEncrypt = ByteArray(17 + 2)
                    System.arraycopy(payload1, 0, toEncrypt, 0, 17)
                    System.arraycopy(crc, 0, toEncrypt, 17, 2)
                    val encryptedMsg = engine.encrypt(SspSession.padToBlock(toEncrypt))

                    // Prepare IV for next packet
                    System.arraycopy(
                        encryptedMsg, encryptedMsg.size - 16,
                        iV, 0, 16
                    )

                    engine.logger.debug("SSP layer, Step 1, IV is now: ${iV.toHexString()}")
                    // Header 0x03 marks an encrypted control reply; the copy fills up to 32 bytes
                    // after it and throws if the ciphertext is longer.
                    encodedResponse = ByteArray(33)
                    encodedResponse[0] = 0x03
                    System.arraycopy(
                        encryptedMsg, 0, encodedResponse, 1,
                        encryptedMsg.size
                    )

                    // The state machine advances only after the reply is built, and any failure in
                    // trigger is rethrown as SspException.
                    try {
                        engine.sessionFsm!!.trigger(
                            SspSession.SessionEvent.OpenSessStep1,
                            false,
                            engine.sessionCallback
                        )
                    } catch (e: Exception) {
                        throw SspException("SSP Error - SSPSetKeyValue shouldn't have been encrypted")
                    }
                }
                // SSPOpenSessionStep2
                2 -> {
                    // Step 2 is accepted only in AUTH_STEP_1 and only encrypted, after step 1's
                    // plaintext exchange.
                    if ((engine.sessionCallback!!.state as SspSession.SessionState) != SspSession.SessionState.AUTH_STEP_1) {
                        throw SspException("SSP Error - Inconsistent machine state")
                    }
                    // Should be encrypted packet
                    if (!encryptPackage) {
                        throw SspException("SSP Error - SSPOpenSessionStep2 should've been encrypted")
                    }
                    // Plaintext layout: header, opcode, RandomA at offsets 2 to 17, then RandomB'
                    // at 18 to 33.
                    engine.sessionIv = ByteArray(16)
                    System.arraycopy(
                        workingInput, 2, engine.sessionIv, 0,
                        16
                    )
                    engine.logger.debug("SSP layer, Step 2, RandomA: ${engine.sessionIv!!.toHexString()}")
                    val receivedPrimaCipherText = ByteArray(16)
                    System.arraycopy(
                        workingInput, 18,
                        receivedPrimaCipherText, 0, 16,
                    )
                    engine.logger.debug("SSP layer, Step 2, RandomB': ${receivedPrimaCipherText.toHexString()}")
                    // RandomB' must equal rotateRight applied to the RandomB sent in step 1; any
                    // differing byte aborts the handshake.
                    val retrievedPrimaCipherText = CryptoUtils.rotateRight(engine.lastCipherText!!)
                    for (i in 0..15) {
                        if (retrievedPrimaCipherText!![i] != receivedPrimaCipherText[i]) {
                            throw SspException("SSP Error - RandomB' mismatch")
                        }
                    }
                    // The reply carries rotateRight of RandomA, again with the opcode and a CRC16
                    // over 17 bytes.
                    val ciphered = CryptoUtils.rotateRight(engine.sessionIv!!)!!
                    engine.logger.debug("SSP layer, Step 2, built RandomA': ${ciphered.toHexString()}")
                    val payload2 = ByteArray(17)
                    payload2[0] = 0x02
                    System.arraycopy(
                        ciphered, 0, payload2, 1,
                        ciphered.size
                    )
                    val crc = SspSession.crc16(payload2)
                    engine.logger.debug("SSP layer, Step 2, crc: ${crc.toHexString()}")
                    val toEncrypt = ByteArray(19)
                    System.arraycopy(payload2, 0, toEncrypt, 0, 17)
                    System.arraycopy(crc, 0, toEncrypt, 17, 2)
                    // Encrypted before the key derivation below, so this reply still uses KN, and
                    // the next packet is decrypted with the derived key.
                    val encryptedMsg = engine.encrypt(SspSession.padToBlock(toEncrypt))

                    // Prepare IV for next packet
                    System.arraycopy(
                        encryptedMsg, encryptedMsg.size - 16,
                        iV, 0, 16
                    )

                    engine.logger.debug("SSP layer, Step 2, IV is now: ${iV.toHexString()}")
                    encodedResponse = ByteArray(33)
                    encodedResponse[0] = 0x03
                    System.arraycopy(
                        encryptedMsg, 0, encodedResponse, 1,
                        encryptedMsg.size
                    )
                    // The state event fires before the key is replaced; if trigger throws, the
                    // derived key is never set.
                    try {
                        engine.sessionFsm!!.trigger(
                            SspSession.SessionEvent.OpenSessCompleted,
                            false,
                            engine.sessionCallback
                        )
                    } catch (e: Exception) {
                        throw SspException("SSP Error - SSPSetKeyValue shouldn't have been encrypted")
                    }
                    // SessionKey = RandomA[0:4] + RandomB[0:4] + RandomA[12:16] + RandomB[12:16]
                    engine.sessionKey = ByteArray(16)
                    // Example: RandomA 00..0F and RandomB 10..1F give the key 00 01 02 03 10 11 12
                    // 13 0C 0D 0E 0F 1C 1D 1E 1F.
                    System.arraycopy(
                        engine.sessionIv!!, 0,
                        engine.sessionKey, 0, 4
                    )
                    System.arraycopy(
                        engine.lastCipherText!!, 0,
                        engine.sessionKey, 4, 4
                    )
                    System.arraycopy(
                        engine.sessionIv!!, 12,
                        engine.sessionKey, 8, 4
                    )
                    System.arraycopy(
                        engine.lastCipherText!!, 12,
                        engine.sessionKey, 12, 4
                    )
                    engine.logger.debug("SSP layer, Step 2, SessionKey derived")
                }
                // SSPSetKeyValue
                3 -> {
                    // Key replacement needs IN_SESSION and an encrypted packet, and it does not
                    // touch the state machine.
                    if ((engine.sessionCallback!!.state as SspSession.SessionState) != SspSession.SessionState.IN_SESSION) {
                        throw SspException("SSP Error - Inconsistent machine state")
                    }
                    // Should be encrypted packet
                    if (!encryptPackage) {
                        throw SspException("SSP Error - SSPSetKeyValue should've been encrypted")
                    }
                    // Copies 16 bytes from offset 3 into sessionKey; the byte at offset 2 is not
                    // read, and fewer bytes make the copy throw.
                    System.arraycopy(workingInput, 3, engine.sessionKey, 0, 16)
                    engine.logger.debug("SSP layer, SetKeyValue, key replaced")
                    val payload2 = byteArrayOf(0x03)
                    val crc = SspSession.crc16(payload2)
                    val toEncrypt = ByteArray(3)
                    System.arraycopy(payload2, 0, toEncrypt, 0, payload2.size)
                    System.arraycopy(crc, 0, toEncrypt, payload2.size, 2)
                    // Reply is opcode 03 plus CRC16, 3 bytes, encrypted only after the new key has
                    // been written.
                    val encryptedMsg = engine.encrypt(SspSession.padToBlock(toEncrypt))
                    // Prepare IV for next packet
                    System.arraycopy(
                        encryptedMsg, encryptedMsg.size - 16,
                        iV, 0, 16
                    )

                    engine.logger.debug("SSP layer, SetKeyValue, IV is now: ${iV.toHexString()}")
                    encodedResponse = ByteArray(33)
                    encodedResponse[0] = 0x03
                    System.arraycopy(
                        encryptedMsg, 0, encodedResponse, 1,
                        encryptedMsg.size
                    )
                }
                // SSPSessionHeartBeat
                4 -> {
                    // Should be non encrypted packet
                    if (encryptPackage) {
                        throw SspException("SSP Error - SSPSetKeyValue shouldn't have been encrypted")
                    }
                    // The heartbeat has no session state check, is answered in plaintext with a
                    // fixed four-byte control reply, and leaves the IV unchanged.
                    encodedResponse = byteArrayOf(0x01, 0x04, 0x01, 0x02)
                }
                else -> {
                    // Example: a second byte of 0xFF reads as -1, is masked back to 255 and
                    // reported as 0xFF.
                    val hex =
                        String.format("%02X", controlOpCode and 0xFF).uppercase()
                    throw SspException("SSP Error - Unknown Control OpCode 0x$hex")
                }
            }
        } else {
            // Encrypted data requires IN_SESSION, while plaintext data is processed in any state.
            if (encryptPackage) {
                if (engine.sessionCallback!!.state != SspSession.SessionState.IN_SESSION) {
                    throw SspException("SSP Error - Encrypted data received without a session in progress")
                }
            }
            // Encrypted data
            if (encryptPackage) run {
                // The header byte is echoed unchanged in the reply, keeping its encrypted flag.
                val protocol = workingInput[0]
                val justinProtoBuffer = workingInput.copyOfRange(1, workingInput.size)

                // Handle the encrypted command, wrap it an SSP packet and encrypt the packet
                val protoResponse = engine.protocolManager.processCommand(justinProtoBuffer, true)
                val protoResponseWithCRC = ByteArray(protoResponse.size + 2)
                System.arraycopy(protoResponse, 0, protoResponseWithCRC, 0, protoResponse.size)
                // As on receive, the CRC covers only the body after the header; padding and
                // encryption follow, then the IV is advanced.
                val protoCRC = SspSession.crc16(protoResponse)
                System.arraycopy(protoCRC, 0, protoResponseWithCRC, protoResponse.size, 2)
                val encryptedProtoResponse = engine.encrypt(SspSession.padToBlock(protoResponseWithCRC))
                // Prepare IV for next packet
                System.arraycopy(
                    encryptedProtoResponse, encryptedProtoResponse.size - 16,
                    iV, 0, 16
                )

                engine.logger.debug("SSP layer, encrypted data processing, IV is now: ${iV.toHexString()}")

                // Wrap it in a SSP packet with the same protocol
                encodedResponse = ByteArray(1 + encryptedProtoResponse.size)
                encodedResponse[0] = protocol
                System.arraycopy(
                    encryptedProtoResponse, 0, encodedResponse, 1,
                    encryptedProtoResponse.size
                )
            } else {
                // Plaintext data passes straight through processCommand with false and comes back
                // without CRC, padding or encryption.
                val protoByte = workingInput[0]
                val justinProtoBuffer = workingInput.copyOfRange(1, workingInput.size)

                val protoResponse = engine.protocolManager.processCommand(justinProtoBuffer, false)

                // Wrap it in a SSP packet with the same protocol
                encodedResponse = ByteArray(1 + protoResponse.size)
                encodedResponse[0] = protoByte
                System.arraycopy(protoResponse, 0, encodedResponse, 1, protoResponse.size)
            }
        }
        engine.logger.debug("SSP layer, responding packet: ${CryptoUtils.bytesToHex(encodedResponse)}")

        return encodedResponse
    }
}
