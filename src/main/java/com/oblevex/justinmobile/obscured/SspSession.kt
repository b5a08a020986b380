/*
 * Holds an encrypted session over a transport: a state machine that goes from READY to AUTH_STEP_1
 * to IN_SESSION, a session key, and static helpers for CRC-16 and block padding. The state machine
 * is built and started in the constructor. encrypt runs AES with sessionKey, the zero IV and no
 * padding, so callers set sessionKey first and can size the input with padToBlock.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.security.SecureRandom

internal class SspSession(
    private val connection: Transport
) {

    val protocolManager: Transport
        get() = connection

    val logger = LoggerFactory.getLogger(SspSession::class.java)

    // Zero-filled IV used for encryption
    val iv: ByteArray = ByteArray(16).also { it.fill(0, 0,16) }

    // Key used for encryption
    var sessionKey: ByteArray? = null

    var sessionIv: ByteArray? = null

    val random: SecureRandom = SecureRandom()

    var lastCipherText: ByteArray? = null

    val sessionFsm: ProtocolStateMachine

    val sessionCallback: SessionCallback

    init {
        // OpenSessStep1 leads to AUTH_STEP_1; the nested transitions send OpenSessError back to
        // READY and OpenSessCompleted on to IN_SESSION.
        sessionFsm =
            StateMachineBuilder.from(SessionState.READY)
                .build(
                    StateMachineBuilder.on(SessionEvent.OpenSessStep1)
                        .to(SessionState.AUTH_STEP_1)
                        .also {
                            it.addTransitions(
                                StateMachineBuilder.on(SessionEvent.OpenSessError)
                                    .to(SessionState.READY)
                                    .also { errorTransition -> errorTransition.finish() },
                                Transition(
                                    StateMachineBuilder.on(SessionEvent.OpenSessCompleted).event,
                                    SessionState.IN_SESSION,
                                    true
                                )
                            )
                        }
                )
                .apply { transitionLogger = TransitionLogger() }
        sessionCallback = SessionCallback()
        sessionFsm.start(false, sessionCallback)
    }

    fun encrypt(cipherText: ByteArray?): ByteArray {
        // Any exception, including the NullPointerException from a null input, becomes an
        // SspException with a fixed message and no cause.
        try {
            return Aes.AesCipher.encrypt(
                cipherText!!,
                sessionKey,
                iv,
                Aes.Padding.NoPadding
            )
        } catch (exception: Exception) {
            throw SspException("SSP Error - encrypt error")
        }
    }

    inner class SessionCallback : JustinOperationBase()

    enum class SessionEvent : SessionEventType {
        OpenSessStep1, OpenSessCompleted, OpenSessError
    }

    enum class SessionState : NamedState {
        READY, AUTH_STEP_1, IN_SESSION;

        override val label: String get() {
            return toString()
        }
    }

    companion object {


        @JvmStatic
        fun crc16(bytes: ByteArray): ByteArray {
            // Processes each byte low nibble first, then high nibble, starting from 25443, so
            // empty input returns 0x63 0x63.
            var crc = 25443
            for (b in bytes) {
                val tmp = (crc shr 4) xor (((crc xor b.toInt()) and 0xf) * 4225)
                crc = (tmp shr 4) xor ((((b.toInt() shr 4) xor tmp) and 0xf) * 4225)
            }
            // Since 15 * 4225 = 63375 fits in 16 bits, crc never exceeds 0xffff; the bytes are
            // returned low byte first.
            return byteArrayOf((crc and 0xff).toByte(), (((crc and 0xffff) shr 8) and 0xff).toByte())
        }

        @JvmStatic
        fun padToBlock(bArr: ByteArray): ByteArray {

            // Always adds 1 to 16 bytes: 0x80, then zeros up to a multiple of 16. Example: 20
            // bytes gain 12, with 0x80 at index 20; 16 bytes gain a full block.
            return if((bArr.size % 16) != 0) {
                val blockSize = 16
                val extra = blockSize - (bArr.size % blockSize)
                val padded = ByteArray(bArr.size+extra).also { it.fill(0, 0, bArr.size+extra)}
                java.lang.System.arraycopy(bArr, 0, padded, 0, bArr.size)
                padded[bArr.size] = 0x80.toByte()
                padded
            } else {
                // already aligned: append a whole padding block
                CryptoUtils.concat(
                    bArr,
                    ByteArray(16).also { arr -> arr.fill(0, 0, 16) }
                        .also { padding -> padding[0] = 0x80.toByte() })!!
            }
        }
    }

}
