/*
 * STAND-IN: a JustIN BLE lock (a device that cannot run here), for tests under Robolectric.
 *
 * It runs the lock's side of the protocol the SDK's own code defines:
 * - advertising: the lock service UUID (legacy connect flow) or manufacturer data 99 01 (BlueNet);
 * - GATT: service B6E60001 with 0002 (read: protocol info "01" + version, plus the installation
 *   and unit ids for BlueNet; indications) and 0003 (writes), over Robolectric's Bluetooth shadows;
 * - "0100": IDD & AT (02 ...), random (03 ...), signed random (04 ...), result (05 status TLVs);
 * - "0200": the SSP secure session (steps 1 and 2, AES-CBC with the chained IV, CRC-A, 0x80
 *   padding) carrying the tag commands READ TAG, WRITE TAG (the audit, tag 0x0B) and CLOSE.
 * It decides from the key it is shown: a key it did not issue, or one that fails the AES
 * challenge, gets status 5 ("key not valid"); an issued key past its end gets status 2 (refused);
 * otherwise status 0 and the lock opens.
 *
 * Robolectric carries connection, service discovery, reads, writes and descriptor writes; it has
 * no path for a peripheral's indications, so the lock hands them to the phone's GATT callback,
 * as the radio would.
 */
package stubs.blelock

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StandInLock(
    private val adapter: BluetoothAdapter,
    val address: String,
    /** "0100" or "0200". */
    private val version: String,
    /** BlueNet advertisement (manufacturer data) instead of the plain service UUID. */
    private val blueNet: Boolean,
    private val installationId: ByteArray = ByteArray(8) { (it + 1).toByte() },
    private val unitId: ByteArray = byteArrayOf(0, 0, 0, 7),
) {
    /** A key the lock's installation issued: its access token (tag 1), AES key (tag 2), end. */
    class IssuedKey(val accessToken: ByteArray, val aesKey: ByteArray, val validUntilMillis: Long)

    /** The status the lock answered with, null until a run ends. */
    var lastStatus: Int? = null
        private set
    var openings = 0
        private set
    /** The application protocol the phone announced (BlueNet), if any. */
    var appProtocol: ByteArray? = null
        private set

    private val issued = ArrayList<IssuedKey>()
    private val random = SecureRandom()
    private val main = Handler(Looper.getMainLooper())
    private val device = adapter.getRemoteDevice(address)
    private val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val info = BluetoothGattCharacteristic(INFO,
        BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_INDICATE,
        BluetoothGattCharacteristic.PERMISSION_READ)
    private val data = BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_WRITE,
        BluetoothGattCharacteristic.PERMISSION_WRITE)
    private var gatt: BluetoothGatt? = null
    private var phone: BluetoothGattCallback? = null

    // one run
    private var step = Step.IDLE
    private var key: IssuedKey? = null
    private var challenge = ByteArray(0)
    private var randomA = ByteArray(16)
    private var randomB = ByteArray(16)
    private var iv = ByteArray(16)
    private var sessionKey = ByteArray(16)
    private var status = 0

    private enum class Step { IDLE, KEY_ID, OPEN_1, OPEN_2, AUDIT, CLOSE, REFUSE, RESULT }

    init {
        info.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(info)
        service.addCharacteristic(data)
        shadowOf(device).setGattConnectionInterceptor { connectedGatt -> onConnect(connectedGatt) }
    }

    fun issue(key: IssuedKey) {
        issued.add(key)
    }

    /** Sends one advertisement to every scan running on the phone. */
    fun advertise(rssi: Int) {
        val uuid = hex(SERVICE.toString().replace("-", "")).reversedArray()
        val record = byteArrayOf(2, 0x01, 0x06) +
            if (blueNet) byteArrayOf(6, 0xFF.toByte(), 0x99.toByte(), 0x01, 0x02, 0x00, 0x02)
            else byteArrayOf(17, 0x07) + uuid
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), rssi, System.nanoTime())
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        for (callback: ScanCallback in scanner.scanCallbacks) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        }
    }

    private fun onConnect(connectedGatt: BluetoothGatt) {
        gatt = connectedGatt
        val shadow = shadowOf(connectedGatt)
        phone = shadow.gattCallback
        shadow.setGattCallback(Link())
        shadow.addDiscoverableService(BluetoothGattService(GENERIC_ACCESS, BluetoothGattService.SERVICE_TYPE_PRIMARY))
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(info)
        // protocol info: header 01, the version bytes reversed, and for BlueNet the ids as TLVs
        val versionBytes = hex(version).reversedArray()
        info.value = byteArrayOf(0x01) + versionBytes +
            if (blueNet) tlv(1, installationId) + tlv(2, unitId) else ByteArray(0)
        step = Step.IDLE
        appProtocol = null
        main.post { shadow.notifyConnection(address) }
    }

    /** The phone side of the radio link: what the phone's stack sees, and what the lock receives. */
    private inner class Link : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) step = Step.IDLE
            phone?.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            phone?.onServicesDiscovered(gatt, status)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic,
                                          value: ByteArray, status: Int) {
            phone?.onCharacteristicRead(gatt, characteristic, value, status)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val written = characteristic.value.copyOf()
            phone?.onCharacteristicWrite(gatt, characteristic, status)
            main.post { onWrite(written) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            phone?.onDescriptorWrite(gatt, descriptor, status)
            if (descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE) && version == "0200") {
                main.post { startSecureSession() }
            }
        }
    }

    private fun indicate(value: ByteArray) {
        val connected = gatt ?: return
        info.value = value
        phone?.onCharacteristicChanged(connected, info, value)
    }

    private fun disconnect() {
        val connected = gatt ?: return
        main.post { shadowOf(connected).notifyDisconnection(address) }
    }

    private fun onWrite(value: ByteArray) {
        if (value.isEmpty()) return
        if (blueNet && appProtocol == null && value[0] == 0xC0.toByte()) {
            appProtocol = value.copyOfRange(2, value.size)
            return
        }
        if (version == "0100") keyIssue(value) else secureSession(value)
    }

    // ---- "0100": IDD & AT, random, signed random, result ----

    private fun keyIssue(value: ByteArray) {
        when (value[0].toInt()) {
            0x02 -> {
                key = issued.firstOrNull { it.accessToken.contentEquals(value.copyOfRange(1, value.size)) }
                challenge = ByteArray(16).also { random.nextBytes(it) }
                indicate(byteArrayOf(0x03) + challenge)
            }
            0x04 -> {
                val signature = value.copyOfRange(1, value.size)
                val known = key
                status = when {
                    known == null || !aes(Cipher.ENCRYPT_MODE, known.aesKey, ALL_ONES, challenge).contentEquals(signature) -> KEY_NOT_VALID
                    known.validUntilMillis < System.currentTimeMillis() -> REFUSED
                    else -> OPENED
                }
                finish()
                indicate(byteArrayOf(0x05, status.toByte()) + tlv(1, auditRecord()))
            }
        }
    }

    // ---- "0200": SSP secure session carrying the tag commands ----

    private fun startSecureSession() {
        iv = ByteArray(16)
        step = Step.KEY_ID
        // plain READ TAG 1: the access token tells which issued key (and AES key) the phone holds
        indicate(byteArrayOf(0x00, 0x02, 0x01))
    }

    private fun secureSession(packet: ByteArray) {
        when (step) {
            Step.KEY_ID -> {
                // 00 | result 00 | access token
                key = if (packet.size > 2 && packet[1].toInt() == 0)
                    issued.firstOrNull { it.accessToken.contentEquals(packet.copyOfRange(2, packet.size)) } else null
                if (key == null) return refuse()
                step = Step.OPEN_1
                indicate(byteArrayOf(0x01, 0x01))
            }
            Step.OPEN_1 -> {
                // 03 | E(kN)(01 | RandomB | CRC)
                val content = open(key!!.aesKey, packet)
                if (content == null || content.size != 17 || content[0].toInt() != 0x01) return refuse()
                randomB = content.copyOfRange(1, 17)
                randomA = ByteArray(16).also { random.nextBytes(it) }
                step = Step.OPEN_2
                indicate(seal(0x03, key!!.aesKey, byteArrayOf(0x02) + randomA + rotate(randomB)))
            }
            Step.OPEN_2 -> {
                // 03 | E(kN)(02 | RandomA' | CRC)
                val content = open(key!!.aesKey, packet)
                if (content == null || !content.contentEquals(byteArrayOf(0x02) + rotate(randomA))) return refuse()
                sessionKey = randomA.copyOfRange(0, 4) + randomB.copyOfRange(0, 4) +
                    randomA.copyOfRange(12, 16) + randomB.copyOfRange(12, 16)
                status = if (key!!.validUntilMillis < System.currentTimeMillis()) REFUSED else OPENED
                step = Step.AUDIT
                val audit = byteArrayOf(status.toByte()) + auditTlvs()
                indicate(seal(0x02, sessionKey, byteArrayOf(0x03, 0x0B) + audit))
            }
            Step.AUDIT -> {
                if (open(sessionKey, packet)?.contentEquals(byteArrayOf(0x00)) != true) return refuse()
                step = Step.CLOSE
                indicate(seal(0x02, sessionKey, byteArrayOf(0x01, status.toByte())))
            }
            Step.CLOSE -> {
                if (open(sessionKey, packet)?.contentEquals(byteArrayOf(0x00)) != true) return refuse()
                finish()
                disconnect()
            }
            Step.REFUSE -> {
                step = Step.RESULT
                disconnect()
            }
            else -> {}
        }
    }

    /** Plain CLOSE with status 5: the phone's key did not open the session. */
    private fun refuse() {
        status = KEY_NOT_VALID
        lastStatus = status
        step = Step.REFUSE
        indicate(byteArrayOf(0x00, 0x01, KEY_NOT_VALID.toByte()))
    }

    private fun finish() {
        lastStatus = status
        if (status == OPENED) openings++
        step = Step.RESULT
    }

    /** The lock's audit record for this opening: its unit, the time and the status. */
    private fun auditRecord(): ByteArray {
        val seconds = (System.currentTimeMillis() / 1000).toInt()
        return unitId + byteArrayOf((seconds shr 24).toByte(), (seconds shr 16).toByte(), (seconds shr 8).toByte(),
            seconds.toByte(), status.toByte()) + ByteArray(7)
    }

    /** Tag 1: the audit key; tag 2: the audit record under it. */
    private fun auditTlvs(): ByteArray {
        val auditKey = ByteArray(16).also { random.nextBytes(it) }
        return tlv(1, auditKey) + tlv(2, aes(Cipher.ENCRYPT_MODE, auditKey, ALL_ONES, auditRecord()))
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
        val SERVICE: UUID = UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17")
        val INFO: UUID = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17")
        val DATA: UUID = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17")
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private val GENERIC_ACCESS: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")
        private val ALL_ONES = ByteArray(16) { 0xFF.toByte() }
        const val OPENED = 0
        const val REFUSED = 2
        const val KEY_NOT_VALID = 5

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
