package com.oblevex.justinmobile.sdk.model

/**
 * The lock's answer: [opResult] is its status byte, [payload] the decrypted audit (base64 JSON) or
 * null.
 */
class JustinResult(status: Byte, val payload: String?) {
    val opResult: Int = status.toInt() and 0xFF

    val code: Int
        get() = opResult
}
