/*
 * STAND-IN: a JustIN BLE lock (a device that cannot run here), for tests under Robolectric.
 *
 * It runs the lock's side of the protocol the SDK's own code defines:
 * - advertising: the lock service UUID (legacy connect flow) or manufacturer data 99 01 (BlueNet);
 * - GATT: service B6E60001 with 0002 (read: protocol info "01" + version, plus the installation
 *   and unit ids for BlueNet; indications) and 0003 (writes), over Robolectric's Bluetooth shadows;
 * - "0100": IDD & AT (02 ...), random (03 ...), signed random (04 ...), result (05 status TLVs);
 * - "0200": the SSP secure session with the tag commands (LockSession).
 * It decides from the key it is shown: a key it did not issue, or one that fails the AES
 * challenge, gets status 5 ("key not valid"); an issued key past its end gets status B1 (refused);
 * otherwise status B0 and the lock opens.
 *
 * Robolectric carries connection, service discovery, reads, writes and descriptor writes; it has
 * no path for a peripheral's indications, so the lock hands them to the phone's GATT callback,
 * as the radio would.
 */
package stubs.lock

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.lock.LockSession.Companion.KEY_NOT_VALID
import stubs.lock.LockSession.Companion.OPENED
import stubs.lock.LockSession.Companion.REFUSED
import stubs.lock.LockSession.Companion.aes
import stubs.lock.LockSession.Companion.hex
import stubs.lock.LockSession.Companion.tlv
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher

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
    /** The status the lock answered with, null until a run ends. */
    var lastStatus: Int? = null
        private set
    var openings = 0
        private set
    /** The radio link drops after this many writes from the phone (the phone leaves range). */
    var linkLostAfterWrites = Int.MAX_VALUE
    /** The application protocol the phone announced (BlueNet), if any. */
    var appProtocol: ByteArray? = null
        private set

    private val issued = ArrayList<IssuedKey>()
    private val session = LockSession(issued, unitId, null)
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
    // "0100"
    private var key: IssuedKey? = null
    private var challenge = ByteArray(0)
    private var writes = 0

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
        for (callback in shadowOf(adapter.bluetoothLeScanner).scanCallbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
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
        info.value = byteArrayOf(0x01) + hex(version).reversedArray() +
            if (blueNet) tlv(1, installationId) + tlv(2, unitId) else ByteArray(0)
        appProtocol = null
        writes = 0
        main.post { shadow.notifyConnection(address) }
    }

    /** The radio link: what the phone's stack sees, and what the lock receives. */
    private inner class Link : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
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
                main.post { indicate(session.first()) }
            }
        }
    }

    private fun indicate(value: ByteArray) {
        val connected = gatt ?: return
        info.value = value
        phone?.onCharacteristicChanged(connected, info, value)
    }

    private fun onWrite(value: ByteArray) {
        if (value.isEmpty()) return
        if (++writes > linkLostAfterWrites) {
            gatt?.let { shadowOf(it).notifyDisconnection(address) }
            return
        }
        if (blueNet && appProtocol == null && value[0] == 0xC0.toByte()) {
            appProtocol = value.copyOfRange(2, value.size)
            return
        }
        if (version == "0100") {
            keyIssue(value)
            return
        }
        val next = session.next(value)
        if (next != null) {
            indicate(next)
        } else {
            finish(session.status!!)
            val connected = gatt ?: return
            main.post { shadowOf(connected).notifyDisconnection(address) }
        }
    }

    /** "0100": IDD & AT, random, signed random, result. */
    private fun keyIssue(value: ByteArray) {
        when (value[0].toInt()) {
            0x02 -> {
                key = issued.firstOrNull { it.accessToken.contentEquals(value.copyOfRange(1, value.size)) }
                challenge = ByteArray(16).also { random.nextBytes(it) }
                indicate(byteArrayOf(0x03) + challenge)
            }
            0x04 -> {
                val known = key
                val status = when {
                    known == null || !aes(Cipher.ENCRYPT_MODE, known.aesKey, LockSession.ALL_ONES, challenge)
                        .contentEquals(value.copyOfRange(1, value.size)) -> KEY_NOT_VALID
                    known.validUntilMillis < System.currentTimeMillis() -> REFUSED
                    else -> OPENED
                }
                finish(status)
                indicate(byteArrayOf(0x05, status.toByte()) + tlv(1, session.auditRecord(status)))
            }
        }
    }

    private fun finish(status: Int) {
        lastStatus = status
        if (status == OPENED) openings++
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17")
        val INFO: UUID = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17")
        val DATA: UUID = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17")
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private val GENERIC_ACCESS: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")
    }
}
