/*
 * Maps a nullable response code to a JustinException: 1 gives 414, 5 gives 402, and any other
 * value or null gives 400.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.exceptions.JustinException

internal object ExceptionMapper {

    @JvmStatic
    fun toException(responseCode: Int?): JustinException {
        val errorCode = when (responseCode) {
            1 -> 414
            5 -> 402
            else -> 400
        }

        return JustinException(errorCode)
    }
}
