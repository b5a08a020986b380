/*
 * Reads and writes ActResponse JSON with Moshi's streaming reader and writer. fromJson matches
 * each key against a fixed options table, reads the value through one shared String adapter into a
 * local slot, and builds the object only after the whole JSON object is consumed. toJson writes
 * the same three keys in a fixed order.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ActResponse>() {
  /**
   * The order here fixes the selectName results: id is 0, status is 1 and log_datetime is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "log_datetime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ActResponse").append(')') }

  override fun fromJson(reader: JsonReader): ActResponse {
    var id: String? = null
    var status: String? = null
    var logDatetime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws at once rather than at construction.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        2 -> logDatetime = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("logDatetime", "log_datetime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves its slot null, so construction throws missingProperty; a repeated key
    // keeps its last value.
    return ActResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        logDatetime = logDatetime ?: throw Util.missingProperty("logDatetime", "log_datetime", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("log_datetime")
    stringAdapter.toJson(writer, value_.logDatetime)
    writer.endObject()
  }
}
