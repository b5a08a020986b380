/*
 * STAND-IN (part of the stand-in lock and its NFC reader): the lock's side of one SSP secure
 * session as the SDK's own code defines it (SspLayer, SspSession, Transport), spoken over BLE
 * indications or NFC APDUs:
 * [OPEN with the lock's ids (NFC)] -> plain READ TAG 1 (which key) -> SSP steps 1 and 2 with the
 * key's AES key (AES-CBC, chained IV, CRC_A, 0x80 padding) -> in session WRITE TAG 0x0B (audit)
 * -> CLOSE with the status. A key the lock did not issue, or one that fails the AES challenge,
 * gets a plain CLOSE with status 5; an issued key past its end gets status B1; else status B0.
 */
package stubs.lock

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** A key the lock's installation issued: its access token (tag 1), AES key (tag 2), end. */
class IssuedKey(val accessToken: ByteArray, val aesKey: ByteArray, val validUntilMillis: Long)

class LockSession(private val issued: List<IssuedKey>, private val unitId: ByteArray,
                  /** The OPEN command's ids (NFC), or null when the phone already holds its key (BLE). */
                  private val openIds: ByteArray?) {
    /** B0 opened, B1 refused, 5 key not valid; null while the session runs. */
    var status: Int? = null
        private set

    private enum class Step { OPEN, KEY_ID, OPEN_1, OPEN_2, AUDIT, CLOSE, REFUSE, DONE }

    private val random = SecureRandom()
    private var step = Step.DONE
    private var key: IssuedKey? = null
    private var randomA = ByteArray(16)
    private var randomB = ByteArray(16)
    private var iv = ByteArray(16)
    private var sessionKey = ByteArray(16)
    private var result = OPENED

    /** The first packet the lock sends. */
    fun first(): ByteArray {
        iv = ByteArray(16)
        status = null
        if (openIds != null) {
            step = Step.OPEN
            return byteArrayOf(0x00, 0x00) + openIds
        }
        return readKeyId()
    }

    /** The next packet for the phone's [answer], or null when the session is over. */
    fun next(answer: ByteArray): ByteArray? {
        when (step) {
            Step.OPEN -> {
                // 00 | result: the phone found no key for these ids
                if (!answer.contentEquals(byteArrayOf(0x00, 0x00))) return end(KEY_NOT_VALID)
                return readKeyId()
            }
            Step.KEY_ID -> {
                // 00 | result 00 | access token
                key = if (answer.size > 2 && answer[1].toInt() == 0)
                    issued.firstOrNull { it.accessToken.contentEquals(answer.copyOfRange(2, answer.size)) } else null
                if (key == null) return refuse()
                step = Step.OPEN_1
                return byteArrayOf(0x01, 0x01)
            }
            Step.OPEN_1 -> {
                // 03 | E(kN)(01 | RandomB | CRC)
                val content = open(key!!.aesKey, answer)
                if (content == null || content.size != 17 || content[0].toInt() != 0x01) return refuse()
                randomB = content.copyOfRange(1, 17)
                randomA = ByteArray(16).also { random.nextBytes(it) }
                step = Step.OPEN_2
                return seal(0x03, key!!.aesKey, byteArrayOf(0x02) + randomA + rotate(randomB))
            }
            Step.OPEN_2 -> {
                // 03 | E(kN)(02 | RandomA' | CRC)
                val content = open(key!!.aesKey, answer)
                if (content == null || !content.contentEquals(byteArrayOf(0x02) + rotate(randomA))) return refuse()
                sessionKey = randomA.copyOfRange(0, 4) + randomB.copyOfRange(0, 4) +
                    randomA.copyOfRange(12, 16) + randomB.copyOfRange(12, 16)
                result = if (key!!.validUntilMillis < System.currentTimeMillis()) REFUSED else OPENED
                step = Step.AUDIT
                return seal(0x02, sessionKey, byteArrayOf(0x03, 0x0B, result.toByte()) + auditTlvs())
            }
            Step.AUDIT -> {
                if (open(sessionKey, answer)?.contentEquals(byteArrayOf(0x00)) != true) return refuse()
                step = Step.CLOSE
                return seal(0x02, sessionKey, byteArrayOf(0x01, result.toByte()))
            }
            Step.CLOSE -> {
                if (open(sessionKey, answer)?.contentEquals(byteArrayOf(0x00)) != true) return refuse()
                return end(result)
            }
            Step.REFUSE -> return end(KEY_NOT_VALID)
            Step.DONE -> return null
        }
    }

    private fun readKeyId(): ByteArray {
        step = Step.KEY_ID
        // plain READ TAG 1: the access token tells which issued key (and AES key) the phone holds
        return byteArrayOf(0x00, 0x02, 0x01)
    }

    /** Plain CLOSE with status 5: the phone's key did not open the session. */
    private fun refuse(): ByteArray {
        step = Step.REFUSE
        return byteArrayOf(0x00, 0x01, KEY_NOT_VALID.toByte())
    }

    private fun end(result: Int): ByteArray? {
        status = result
        step = Step.DONE
        return null
    }

    /** The lock's audit record for an opening attempt: its unit, the time and the status. */
    fun auditRecord(status: Int): ByteArray {
        val seconds = (System.currentTimeMillis() / 1000).toInt()
        return unitId + byteArrayOf((seconds shr 24).toByte(), (seconds shr 16).toByte(), (seconds shr 8).toByte(),
            seconds.toByte(), status.toByte()) + ByteArray(7)
    }

    /** Tag 1: the audit key; tag 2: the audit record under it. */
    private fun auditTlvs(): ByteArray {
        val auditKey = ByteArray(16).also { random.nextBytes(it) }
        return tlv(1, auditKey) + tlv(2, aes(Cipher.ENCRYPT_MODE, auditKey, ALL_ONES, auditRecord(result)))
    }

    /** header | AES-CBC(key, chained IV)(content | CRC | 80 00..). */
    private fun seal(header: Int, aesKey: ByteArray, content: ByteArray): ByteArray {
        val plain = content + crc(content)
        val padded = plain + byteArrayOf(0x80.toByte()) + ByteArray(15 - plain.size % 16)
        val encrypted = aes(Cipher.ENCRYPT_MODE, aesKey, iv, padded)
        iv = encrypted.copyOfRange(encrypted.size - 16, encrypted.size)
        return byteArrayOf(header.toByte()) + encrypted
    }

    /** The content of an encrypted packet, or null when it does not decrypt to a valid CRC. */
    private fun open(aesKey: ByteArray, packet: ByteArray): ByteArray? {
        if (packet.size < 17 || (packet.size - 1) % 16 != 0 || packet[0].toInt() and 0x02 == 0) return null
        val encrypted = packet.copyOfRange(1, packet.size)
        val plain = aes(Cipher.DECRYPT_MODE, aesKey, iv, encrypted)
        iv = encrypted.copyOfRange(encrypted.size - 16, encrypted.size)
        var end = plain.size - 1
        while (end >= 0 && plain[end].toInt() == 0) end--
        if (end < 2 || plain[end] != 0x80.toByte()) return null
        val content = plain.copyOfRange(0, end - 2)
        return if (crc(content).contentEquals(plain.copyOfRange(end - 2, end))) content else null
    }

    companion object {
        const val OPENED = 0xB0
        const val REFUSED = 0xB1
        const val KEY_NOT_VALID = 5
        val ALL_ONES = ByteArray(16) { 0xFF.toByte() }

        /** A tag-table TLV, private class: C0 | tag, short length, value. */
        fun tlv(tag: Int, value: ByteArray) = byteArrayOf((0xC0 or tag).toByte(), value.size.toByte()) + value

        fun hex(text: String) = ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        fun aes(mode: Int, key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray =
            Cipher.getInstance("AES/CBC/NoPadding").run {
                init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                doFinal(data)
            }

        /** ISO/IEC 14443-3 CRC_A (initial 6363, reflected polynomial 8408), low byte first. */
        fun crc(data: ByteArray): ByteArray {
            var crc = 0x6363
            for (b in data) {
                crc = crc xor (b.toInt() and 0xFF)
                repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0x8408 else crc ushr 1 }
            }
            return byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        }

        /** The last byte moved to the front. */
        fun rotate(bytes: ByteArray) = byteArrayOf(bytes.last()) + bytes.copyOfRange(0, bytes.size - 1)
    }
}
