package com.oblevex.justinmobile.sdk.ble

import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.JustinResult

/**
 * The app's callbacks for one unlock, called on the main thread: [onResult] with the lock's
 * result, [onError] with an error.
 */
interface IJustinBleResultAndDiscoverCallbacks {
    fun onResult(result: JustinResult)

    fun onError(ex: JustinException)
}
