package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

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
