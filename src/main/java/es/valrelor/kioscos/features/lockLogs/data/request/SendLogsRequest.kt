/*
 * Request body for sending a lock operation log; Moshi writes the annotated properties under
 * snake_case keys such as id_kiosk and op_result.
 */
package es.valrelor.kioscos.features.lockLogs.data.request

import com.squareup.moshi.Json
data class SendLogsRequest (
    @Json (name = "id_kiosk") val kioskId: String,
    val log: String,
    @Json (name = "id_lock") val idLock: String,
    @Json (name = "op_result") val opResult: Int,
    @Json (name = "op_auth_message") val opAuthMessage: String,
    @Json (name = "op_datetime") val opDatetime: String

)
