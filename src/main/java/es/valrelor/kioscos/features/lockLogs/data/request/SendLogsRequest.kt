package es.valrelor.kioscos.features.lockLogs.data.request

import json.JsonName

/**
 * Every field is required; opResult is an Int while opDatetime stays a String.
 */
data class SendLogsRequest (
    @JsonName (name = "id_kiosk") val kioskId: String,
    val log: String,
    @JsonName (name = "id_lock") val idLock: String,
    @JsonName (name = "op_result") val opResult: Int,
    @JsonName (name = "op_auth_message") val opAuthMessage: String,
    @JsonName (name = "op_datetime") val opDatetime: String

)
