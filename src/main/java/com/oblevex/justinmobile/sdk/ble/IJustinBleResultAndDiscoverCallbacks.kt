package com.oblevex.justinmobile.sdk.ble

import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.JustinResult

/**
 * The app's callbacks for one unlock, called on the main thread: [a] with the lock's result,
 * [b] with an error.
 */
interface IJustinBleResultAndDiscoverCallbacks {
    fun a(result: JustinResult)

    fun b(ex: JustinException)

    /**
     * [b] under the name the SDK calls.
     */
    fun error(ex: JustinException) = b(ex)
}
