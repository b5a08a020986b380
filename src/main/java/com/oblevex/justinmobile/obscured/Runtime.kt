package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.oblevex.justinmobile.sdk.model.DigitalKey

/**
 * Receivers of the SDK's own broadcasts, registered through androidx.core as not exported.
 */
internal object ReceiverRegistrar {
    fun register(context: Context?, receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (context != null && receiver != null) {
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }
}

internal fun Context?.registerReceiverCompat(receiver: BroadcastReceiver?, filter: IntentFilter) =
    ReceiverRegistrar.register(this, receiver, filter)

// The names the package's files call its own classes and members by.

fun toHexString(bytes: ByteArray) = bytes.toHexString()

internal fun String.hexStringToBytes() = HexCodec.hexToBytes(this)

fun ByteArray.bytesToLong() = CryptoUtils.bytesToLong(this)

fun ByteArray.stripLeadingZeros() = stripLeadingZeros(this)

internal fun ByteArray.containsTag() = KnownTags.containsTag(this)

fun ByteArray.prependByte(prefix: Byte) = prependByte(this, prefix)

fun TlvCodec.decodeTlvs(pos: Int, data: ByteArray) = TlvCodec.decodeTlvs(pos, data)

fun TlvCodec.encodeTlvs(fields: List<TlvField>) = TlvCodec.encodeTlvs(fields)

