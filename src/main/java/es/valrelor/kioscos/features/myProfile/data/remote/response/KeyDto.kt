package es.valrelor.kioscos.features.myProfile.data.remote.response

import json.JsonName

/**
 * binaryData and expirationDatetime stay raw Strings; nothing here decodes or parses them.
 */
data class KeyDto(
    @JsonName(name = "id_key") val idKey: String,
    @JsonName(name = "binary_data") val binaryData: String,
    @JsonName(name = "expiration_datetime") val expirationDatetime: String

)
