/*
 * Wraps a raw frame and rejects any byte array shorter than five bytes at construction.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.OpenForTesting

@OpenForTesting
class DataFrame(val data: ByteArray) {

    init {
        if (data.size < 5) {
            throw IllegalArgumentException("Invalid data length")
        }
    }
}
