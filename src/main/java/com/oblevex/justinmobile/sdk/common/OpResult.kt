package com.oblevex.justinmobile.sdk.common

/**
 * Groups the lock's result codes: B0 opens; 0 (no result recorded, as after a dropped link), 1 and
 * 5 are failures the SDK turns into errors (see ExceptionMapper); any other code is a refusal.
 */
object OpResult {
    enum class Group { ACCEPTED, REJECTED, UNKNOWN_RESULT }

    @JvmStatic
    fun groupOf(code: Int?): Group = when (code) {
        0xB0 -> Group.ACCEPTED
        null, 0, 1, 5 -> Group.UNKNOWN_RESULT
        else -> Group.REJECTED
    }
}
