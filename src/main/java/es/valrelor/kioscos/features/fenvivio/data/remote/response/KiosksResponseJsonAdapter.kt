/*
 * Converts a kiosk JSON object to and from a KiosksResponse using Moshi's streaming reader and
 * writer. fromJson reads the object's keys once and matches each against the options table by
 * index. It hands each value to a per-type adapter that the Moshi instance supplies at
 * construction, and holds the results in local nullable variables until the object ends. The
 * constructor call then rejects any required field that never appeared. toJson writes every
 * property under the same snake_case names and in the same order as the options table, and
 * delegates the nested acts and lock values to the adapters Moshi returns for ActResponse and
 * LockResponse.
 */
package es.valrelor.kioscos.features.fenvivio.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KiosksResponseJsonAdapter(moshi: Moshi) : JsonAdapter<KiosksResponse>() {
  /**
   * selectName returns the index of a name's position in this list, so the numbered when branches
   * in fromJson depend on this exact order; for example "lat" is 8 and "offline_opening" is 17,
   * and inserting a name in the middle would shift every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "reference",
      "address", "zip_code", "city", "province", "lon", "lat", "image", "act_uses", "acts", "lock",
      "assignment_start_datetime", "assignment_end_datetime", "assignment_schedule_start",
      "assignment_schedule_end", "offline_opening")

  /**
   * One adapter serves all seven non-null string fields, not only id; the trailing name is just
   * the field Moshi associates with the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Looked up through the primitive double class and shared by lon and lat; fromJson still treats
   * its result as possibly null.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lon")

  /**
   * Same String type as stringAdapter but typed to allow null, so image and the four assignment
   * fields accept a JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "actUses")

  /**
   * Lists of ActResponse are parsed by whatever adapter Moshi resolves for that parameterized
   * type.
   */
  private val listOfActResponseAdapter: JsonAdapter<List<ActResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActResponse::class.java),
      emptySet(), "acts")

  private val lockResponseAdapter: JsonAdapter<LockResponse> = moshi.adapter(LockResponse::class.java,
      emptySet(), "lock")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "offlineOpening")

  override fun toString(): String = "GeneratedJsonAdapter(KiosksResponse)"

  /**
   * If a key appears twice, the later value overwrites the earlier one. Unknown keys are skipped
   * whole, so extra fields from the server do not stop parsing.
   */
  override fun fromJson(reader: JsonReader): KiosksResponse {
    // Every local starts as null, which also serves as the "not seen yet" marker checked once the
    // loop ends.
    var id: String? = null
    var code: String? = null
    var reference: String? = null
    var address: String? = null
    var zipCode: String? = null
    var city: String? = null
    var province: String? = null
    var lon: Double? = null
    var lat: Double? = null
    var image: String? = null
    var actUses: Int? = null
    var acts: List<ActResponse>? = null
    var lock: LockResponse? = null
    var assignmentStartDatetime: String? = null
    var assignmentEndDatetime: String? = null
    var assignmentScheduleStart: String? = null
    var assignmentScheduleEnd: String? = null
    var offlineOpening: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key that is present with a JSON null fails here through unexpectedNull; an absent
          // key is caught later by missingProperty. Both calls take the Kotlin property name, then
          // the JSON name.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)
        }
        2 -> {
          reference = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reference",
              "reference", reader)
        }
        3 -> {
          address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
              "address", reader)
        }
        4 -> {
          // The two names differ here, for example "zipCode" is the Kotlin name and "zip_code" the
          // JSON key, so error messages can show both.
          zipCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipCode",
              "zip_code", reader)
        }
        5 -> {
          city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city",
              reader)
        }
        6 -> {
          province = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("province",
              "province", reader)
        }
        7 -> {
          lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
        }
        8 -> {
          lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        }
        9 -> {
          // No null check, so a JSON null leaves image null just as a missing key does.
          image = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
          actUses = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actUses",
              "act_uses", reader)
        }
        11 -> {
          acts = listOfActResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acts",
              "acts", reader)
        }
        12 -> {
          lock = lockResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
              reader)
        }
        13 -> {
          // The four assignment fields are optional in the same way as image: null or absent both
          // give null.
          assignmentStartDatetime = nullableStringAdapter.fromJson(reader)
        }
        14 -> {
          assignmentEndDatetime = nullableStringAdapter.fromJson(reader)
        }
        15 -> {
          assignmentScheduleStart = nullableStringAdapter.fromJson(reader)
        }
        16 -> {
          assignmentScheduleEnd = nullableStringAdapter.fromJson(reader)
        }
        17 -> {
          // Although it is a boolean, offlineOpening is required; a missing key throws instead of
          // falling back to false.
          offlineOpening = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "offlineOpening", "offline_opening", reader)
        }
      }
    }
    // The whole object is consumed before any required field is checked, so a missing field is
    // only reported after the object has been read completely.
    reader.endObject()
    // Arguments are evaluated in order, so if both code and lat are absent, the exception names
    // code.
    return KiosksResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        reference = reference ?: throw Util.missingProperty("reference", "reference", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        zipCode = zipCode ?: throw Util.missingProperty("zipCode", "zip_code", reader),
        city = city ?: throw Util.missingProperty("city", "city", reader),
        province = province ?: throw Util.missingProperty("province", "province", reader),
        lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        image = image,
        actUses = actUses ?: throw Util.missingProperty("actUses", "act_uses", reader),
        acts = acts ?: throw Util.missingProperty("acts", "acts", reader),
        lock = lock ?: throw Util.missingProperty("lock", "lock", reader),
        assignmentStartDatetime = assignmentStartDatetime,
        assignmentEndDatetime = assignmentEndDatetime,
        assignmentScheduleStart = assignmentScheduleStart,
        assignmentScheduleEnd = assignmentScheduleEnd,
        offlineOpening = offlineOpening ?: throw Util.missingProperty("offlineOpening",
            "offline_opening", reader)
    )
  }

  /**
   * Writes names in the same order and with the same keys as the options table, so fromJson can
   * read this output back.
   */
  override fun toJson(writer: JsonWriter, value_: KiosksResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("reference")
    stringAdapter.toJson(writer, value_.reference)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("zip_code")
    stringAdapter.toJson(writer, value_.zipCode)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("province")
    stringAdapter.toJson(writer, value_.province)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("act_uses")
    intAdapter.toJson(writer, value_.actUses)
    writer.name("acts")
    listOfActResponseAdapter.toJson(writer, value_.acts)
    writer.name("lock")
    lockResponseAdapter.toJson(writer, value_.lock)
    writer.name("assignment_start_datetime")
    nullableStringAdapter.toJson(writer, value_.assignmentStartDatetime)
    writer.name("assignment_end_datetime")
    nullableStringAdapter.toJson(writer, value_.assignmentEndDatetime)
    writer.name("assignment_schedule_start")
    nullableStringAdapter.toJson(writer, value_.assignmentScheduleStart)
    writer.name("assignment_schedule_end")
    nullableStringAdapter.toJson(writer, value_.assignmentScheduleEnd)
    writer.name("offline_opening")
    booleanAdapter.toJson(writer, value_.offlineOpening)
    writer.endObject()
  }
}
