package com.oblevex.justinmobile.sdk.ble

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.oblevex.justinmobile.obscured.BleConnector
import com.oblevex.justinmobile.obscured.ConnectionType
import com.oblevex.justinmobile.obscured.KeyHolder
import com.oblevex.justinmobile.obscured.ElapsedTime
import com.oblevex.justinmobile.obscured.StateRegistry
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException

/**
 * Entry point of the SDK: one instance per application.
 */
class JustinBle private constructor(context: Context) : BleConnector(context) {

    /**
     * Scans for the nearest lock and opens it with the key [keyHolder] holds; the outcome goes to
     * [callbacks] on the main thread.
     */
    @Throws(JustinException::class)
    fun startUnlocking(keyHolder: KeyHolder, callbacks: IJustinBleResultAndDiscoverCallbacks,
                       unlockingParams: UnlockingParams) {
        this.keyHolder = keyHolder
        this.callbacks = callbacks
        handler = Handler(Looper.getMainLooper())
        retriesLeft = 3
        ElapsedTime.startTimeMillis = System.currentTimeMillis()
        StateRegistry.setState(ConnectionType.BLE, true)
        bindService()
        startScan(unlockingParams)
    }

    companion object {
        @Volatile
        private var instance: JustinBle? = null

        @JvmStatic
        @Throws(JustinException::class)
        fun getInstance(context: Context): JustinBle =
            instance ?: synchronized(this) {
                instance ?: JustinBle(context.applicationContext).also { instance = it }
            }
    }
}
