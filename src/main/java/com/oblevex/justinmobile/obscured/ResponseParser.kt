/*
 * Parses a lock response: a status byte, then TLVs where tag 1 is a session key and tag 2 the
 * payload. toResult decrypts the payload with that key and wraps it as Base64 in JSON. That JSON
 * is Base64-encoded again into the JustinResult.
 */
package com.oblevex.justinmobile.obscured

import android.util.Base64
import com.oblevex.justinmobile.sdk.model.JustinResult
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import org.json.JSONObject

class ResponseParser(rawData: ByteArray) {
    val log = LoggerFactory.getLogger(ResponseParser::class.java)
    val raw: ByteArray // raw bytes
    val status: Byte // status code
    var sessionKey: ByteArray ?= null
    var payload: ByteArray ?= null
    init {
        // Empty input gives status 0 and raw bytes [0, 0].
        if (rawData.isEmpty()) {
            status = 0
            raw = byteArrayOf(0, 0)
        } else if (rawData.size >= 4) {
            raw = rawData
            status = rawData[0]
            // Decoding starts after the status byte. Other tags are ignored, and a repeated tag
            // keeps its last value.
            for (tlv in TlvCodec().decodeTlvs(0, rawData.copyOfRange(1, rawData.size))) {
                when (tlv.number) {
                    1L -> sessionKey = tlv.value
                    2L -> payload = tlv.value
                }
            }
        } else {
            // For 1–3 bytes only the status is kept, e.g. [5, 1, 2] gives raw [5, 0].
            status = rawData[0]
            raw = byteArrayOf(status, 0)
        }
    }
    fun toResult(): JustinResult {
        // The payload is null if the key or payload is missing or if any step throws.
        val payload = try {
            payload
            ?.let { data -> sessionKey?.let { CryptoUtils.decrypt(data, it) } }
            ?.let {
                JSONObject().apply {
                    put("data", android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP))
                    put("version", "v1")
                }.toString()
            }
            ?.toByteArray(charset("UTF-8"))
            ?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        } catch (e: Exception){
            log.error("An error occurred while parsing the response:", e)
            null
        }
        return JustinResult(status, payload)
    }

    companion object
}
