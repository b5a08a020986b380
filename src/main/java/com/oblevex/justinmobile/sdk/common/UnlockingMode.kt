package com.oblevex.justinmobile.sdk.common

/**
 * [code] is sent to the lock as the TAG_16 value in office mode.
 */
enum class UnlockingMode(val code: Byte) {
    STANDARD_MODE(0),
    OFFICE_MODE(1)
}
