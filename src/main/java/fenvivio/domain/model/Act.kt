/*
 * Holds one act entry as three strings, serialized through ActSerializer, and parses its timestamp
 * text into a LocalDateTime on demand.
 */
package fenvivio.domain.model

import generated.throwMissingFieldException
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import java.time.format.DateTimeFormatter

@Serializable(with = ActSerializer::class)
data class Act(val id: String, val status: String, val logDatetime: String) {
    // Used by ActSerializer; fails unless all three fields were decoded
    constructor(seen0: Int, id: String?, status: String?, logDatetime: String?) : this(
        if (7 != (seen0 and 7)) throwMissingFieldException(seen0, 7, ActSerializer.descriptor) else id!!,
        status!!,
        logDatetime!!
    )

    /**
     * Throws DateTimeParseException unless logDatetime matches the exact pattern. The formatter is
     * built anew on each call.
     */
    fun parseLogDateTime(): LocalDateTime =
        LocalDateTime.parse(logDatetime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    companion object
}
