/*
 * Runs a bound service that turns BluetoothGattCallback events into broadcasts limited to this
 * app's package, so that receivers such as GattEventReceiverV2 can react to the lock's connection,
 * discovery and data. On STATE_CONNECTED it broadcasts and starts service discovery. A successful
 * discovery, descriptor write or characteristic write each sends its own action, and values that
 * are read or that change travel as hex text under EXTRA_DATA. Clients reach the instance through
 * LocalBinder and drive the link with readCharacteristic, writeCharacteristic and
 * enableIndication. All three go through bluetoothGatt and return false when it is null.
 */
package com.oblevex.justinmobile.sdk.ble

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.oblevex.justinmobile.obscured.StackLogger
import com.oblevex.justinmobile.obscured.toHexString
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.util.UUID

/**
 * Bound local service that owns the GATT connection to the lock and reports its events as
 * com.oblevex.bluetooth.* broadcasts to this application.
 */
@SuppressLint("MissingPermission")
class JustinBleService : Service() {

    /**
     * Binding clients get this from onBind and read instance to call the service's methods
     * directly.
     */
    inner class LocalBinder : Binder() {
        val instance: JustinBleService
            get() = this@JustinBleService
    }

    private val binder = LocalBinder()
    var bluetoothManager: BluetoothManager? = null
    var bluetoothAdapter: BluetoothAdapter? = null
    var bluetoothGatt: BluetoothGatt? = null
    var connectedDevice: BluetoothDevice? = null
    /**
     * Guards release, so that closing and clearing bluetoothGatt happen together.
     */
    val lock = Any()
    val logger: StackLogger = LoggerFactory.getLogger(JustinBleService::class.java)

    /**
     * A BluetoothProfile connection state.
     */
    var connectionStatus: Int = BluetoothProfile.STATE_DISCONNECTED

    val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Every new state is recorded. Only the connected and disconnected states update
            // connectedDevice and send a broadcast, so other states such as connecting pass
            // silently.
            connectionStatus = newState
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedDevice = gatt.device
                broadcast(ACTION_GATT_CONNECTED, null)
                // Discovery starts only after the connected broadcast, and its outcome arrives in
                // onServicesDiscovered.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectedDevice = null
                broadcast(ACTION_GATT_DISCONNECTED, null)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // A failed discovery sends nothing, so listeners waiting for the discovered action get
            // no event.
            if (status == BluetoothGatt.GATT_SUCCESS) broadcast(ACTION_GATT_SERVICES_DISCOVERED, null)
        }

        @Deprecated("Deprecated in API 33")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) broadcast(ACTION_DATA_AVAILABLE, characteristic.value)
        }

        @Deprecated("Deprecated in API 33")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Indicated values are broadcast whatever the status, unlike reads, which need
            // GATT_SUCCESS.
            broadcast(ACTION_DATA_AVAILABLE, characteristic.value)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // Only a successful write is reported, and GattEventReceiverV2 takes this action as
            // the end of the key exchange.
            if (status == BluetoothGatt.GATT_SUCCESS) broadcast(ACTION_DATA_WRITE_FINISHED, null)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) broadcast(ACTION_GATT_WROTE_DESCRIPTOR, null)
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        // Closes the connection before the service itself is torn down.
        release()
        super.onDestroy()
    }

    /**
     * Closes the GATT connection.
     */
    fun release() {
        synchronized(lock) {
            // Nulling after close makes the read, write and indication calls return false
            // afterwards instead of using a closed handle.
            bluetoothGatt?.close()
            bluetoothGatt = null
        }
    }

    /**
     * The lock service only: the GATT server also lists the generic services.
     */
    fun getGattServices(): List<BluetoothGattService>? =
        bluetoothGatt?.services?.filter { it.uuid == SERVICE_UUID }

    /**
     * Same filtered list as getGattServices.
     */
    fun getSupportedGattServices(): List<BluetoothGattService>? = getGattServices()

    fun findServices(): List<BluetoothGattService>? = getGattServices()

    fun readCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean =
        characteristic != null && bluetoothAdapter != null && bluetoothGatt?.readCharacteristic(characteristic) == true

    /**
     * True only means the platform accepted the write. The outcome comes later through
     * onCharacteristicWrite.
     */
    fun writeCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean =
        characteristic != null && bluetoothAdapter != null && bluetoothGatt?.writeCharacteristic(characteristic) == true

    /**
     * Turns on the characteristic's indications and writes its client configuration descriptor;
     * ACTION_GATT_WROTE_DESCRIPTOR follows.
     */
    fun enableIndication(characteristic: BluetoothGattCharacteristic?): Boolean {
        val gatt = bluetoothGatt ?: return false
        // setCharacteristicNotification changes only local delivery. The descriptor write below is
        // what asks the device to indicate.
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) return false
        val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) ?: return false
        descriptor.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        // False when the descriptor is missing or the write cannot be queued.
        // ACTION_GATT_WROTE_DESCRIPTOR follows only on success.
        return gatt.writeDescriptor(descriptor)
    }

    private fun broadcast(action: String, data: ByteArray?) {
        // setPackage keeps the broadcast inside this application.
        val intent = Intent(action).setPackage(packageName)
        if (data != null) intent.putExtra(EXTRA_DATA, data.toHexString())
        sendBroadcast(intent)
    }

    companion object {
        const val ACTION_GATT_CONNECTED = "com.oblevex.bluetooth.ACTION_GATT_CONNECTED"
        const val ACTION_GATT_DISCONNECTED = "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED"
        const val ACTION_GATT_SERVICES_DISCOVERED = "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED"
        const val ACTION_GATT_WROTE_DESCRIPTOR = "com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR"
        const val ACTION_DATA_AVAILABLE = "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE"
        const val ACTION_DATA_WRITE_FINISHED = "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED"
        const val EXTRA_DATA = "com.oblevex.bluetooth.EXTRA_DATA"
        /**
         * getGattServices keeps only services with this UUID.
         */
        val SERVICE_UUID: UUID = UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17")
        /**
         * Standard Client Characteristic Configuration descriptor, written to switch indications
         * on.
         */
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
