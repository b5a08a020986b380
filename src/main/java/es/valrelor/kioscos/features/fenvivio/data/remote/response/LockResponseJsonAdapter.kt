/*
 * Converts a lock JSON object to and from LockResponse with Moshi's streaming API, in the same way
 * as the kiosk adapter. fromJson matches each key against the options table by index and parses
 * the value with a per-type adapter obtained from Moshi. It keeps the values in nullable locals
 * and builds the object only after the closing brace, throwing for any of the seven fields that
 * was null or never appeared. toJson writes the seven fields back under their JSON names.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LockResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LockResponse>() {
  /**
   * The when branches in fromJson rely on this order; "id_key" is index 1 and "status" is index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "id_key", "code", "type",
      "config", "battery", "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Parses config as a list of strings through the adapter Moshi resolves for List<String>.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "config")

  /**
   * Looked up through the primitive double class; battery is the only numeric field.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "battery")

  override fun toString(): String = "GeneratedJsonAdapter(LockResponse)"

  /**
   * If a key repeats, the last value wins. Unknown keys are dropped without error.
   */
  override fun fromJson(reader: JsonReader): LockResponse {
    var id: String? = null
    var idKey: String? = null
    var code: String? = null
    var type: String? = null
    var config: List<String>? = null
    var battery: Double? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so the name and then its value are both
          // skipped.
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // Error messages carry both names, "idKey" for the property and "id_key" for the JSON
          // key.
          idKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idKey", "id_key",
              reader)
        }
        2 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        4 -> {
          config = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config",
              "config", reader)
        }
        5 -> {
          // A JSON null battery throws rather than defaulting to zero.
          battery = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("battery", "battery",
              reader)
        }
        6 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so the first absent one, for example type
    // before status, is the one reported.
    return LockResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        idKey = idKey ?: throw Util.missingProperty("idKey", "id_key", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        config = config ?: throw Util.missingProperty("config", "config", reader),
        battery = battery ?: throw Util.missingProperty("battery", "battery", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  /**
   * A null value is rejected outright; otherwise every field is written, since none is optional.
   */
  override fun toJson(writer: JsonWriter, value_: LockResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("id_key")
    stringAdapter.toJson(writer, value_.idKey)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("config")
    listOfStringAdapter.toJson(writer, value_.config)
    writer.name("battery")
    doubleAdapter.toJson(writer, value_.battery)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
