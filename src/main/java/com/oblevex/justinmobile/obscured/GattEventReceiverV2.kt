/*
 * Broadcast receiver through which StackCoordinatorV2 drives the key exchange from GATT events.
 * Incoming data arrives as a hex string, is decoded and passed to the coordinator's SspLayer, and
 * the layer's reply is written to one characteristic of the single GATT service. A disconnect or
 * any processing error ends the exchange through resetStack, which reports the outcome. A
 * write-finished event only marks the coordinator inactive.
 */
package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import java.security.InvalidKeyException
import java.util.UUID

internal class GattEventReceiverV2(val stack: StackCoordinatorV2) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // This check runs before the action is read. So while the flags say not connected, every
        // broadcast, even a disconnect, reports error 407 and is otherwise ignored.
        if (!stack.processStatus.connected.get()) {
            stack.processCallback.onFailure(
                    JustinException(407),
                    null)
            return
        }

        val action = intent.action ?: return
        val logger = stack.logger

        // The services-discovered action is in the filter but has no branch, so it does nothing. A
        // connected event sets the scanning flag, not the connected one.
        when (action) {
            "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED" -> stack.resetStack()

            "com.oblevex.bluetooth.ACTION_GATT_CONNECTED" -> stack.processStatus.setScanning(true)

            "com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR" -> return

            "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE" -> {
                // A null extra is raised below as an SspException, so it resets the stack like the
                // other errors.
                val data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA")

                logger.debug("ACTION_DATA_AVAILABLE: $data")

                val bleService = stack.bleService
                try {
                    if (data == null) throw SspException("StackCoordinator error: Received null data!")
                    if (stack.protocol == null) {
                        throw SspException("StackCoordinator error: NO stack initialized")
                    }

                    // Non-hex text is rejected here, so the failure is logged before the reset.
                    if (!isHexString(data)) {
                        throw SspException("StackCoordinator error: Received non-hex data!")
                    }
                    val response: ByteArray = stack.protocol!!.processPacket(HexCodec.hexToBytes(data))
                    val serviceList = bleService.getGattServices()
                    // Exactly one GATT service must be present; zero or several count as an error.
                    // onKeyRetrieved differs: it takes the first service of any non-empty list.
                    if (serviceList == null || serviceList.size != 1) {
                        throw Exception("Gatt service not found")
                    }
                    val bleKeysCharacteristic = serviceList[0].getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"))
                    // The reply from processPacket becomes the characteristic's value before the
                    // write. A false return from writeCharacteristic is treated as a stack error.
                    bleKeysCharacteristic.value = response
                    if (!bleService.writeCharacteristic(bleKeysCharacteristic)) {
                        throw SspException("StackCoordinator error: Couldn't write Bluetooth Low Energy characteristic")
                    }
                } catch (e: SspException) {
                    // Every catch branch ends in resetStack, but only SspException and
                    // InvalidKeyException are logged.
                    logger.error("Unrecoverable stack error: ${e.localizedMessage!!}")
                    stack.resetStack()
                } catch (e: StackDataException) {
                    stack.resetStack()
                } catch (e: InvalidKeyException) {
                    logger.error("Invalid key: ${e.localizedMessage!!}")
                    stack.resetStack()
                } catch (e: Exception) {
                    stack.resetStack()
                }
            }

            "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED" -> {
                // Write completion only marks the coordinator inactive. It neither resets the
                // stack nor reports a result.
                stack.active = false
            }
        }
    }
}
