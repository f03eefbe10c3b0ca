/*
 * Converts WorkoutSetRepMetadata to and from a JSON object with the keys number,
 * presentationStartTimeMs, presentationMidTimeMs and presentationEndTimeMs. fromJson reads keys in
 * any order, matches them against a prepared option list, and hands each value to an Int or Long
 * adapter taken from the given Moshi instance. It builds the object only once all four values are
 * known. toJson always writes the keys in the fixed order above.
 */
package com.privovan.camera.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WorkoutSetRepMetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WorkoutSetRepMetadata>() {
  /**
   * selectName returns the position of a matching key, 0 to 3, or -1 for any other key; each when
   * branch is tied to this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number",
      "presentationStartTimeMs", "presentationMidTimeMs", "presentationEndTimeMs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "number")

  /**
   * One Long adapter serves all three timestamp fields, since they share a type.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "presentationStartTimeMs")

  /**
   * The capacity 43 is the exact label length: a 21-character prefix, the 21-character type name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WorkoutSetRepMetadata").append(')')
    }

  override fun fromJson(reader: JsonReader): WorkoutSetRepMetadata {
    var number: Int? = null
    var presentationStartTimeMs: Long? = null
    var presentationMidTimeMs: Long? = null
    var presentationEndTimeMs: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null for any field
      // throws at once, naming that field.
      when (reader.selectName(options)) {
        0 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
            reader)
        1 -> presentationStartTimeMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("presentationStartTimeMs", "presentationStartTimeMs", reader)
        2 -> presentationMidTimeMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("presentationMidTimeMs", "presentationMidTimeMs", reader)
        3 -> presentationEndTimeMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("presentationEndTimeMs", "presentationEndTimeMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values, nested objects included, are skipped, so extra
          // fields in the input do not fail the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks for missing keys only after the object is closed, so {"number":1} reads to the end
    // and then fails on presentationStartTimeMs.
    return WorkoutSetRepMetadata(
        number = number ?: throw Util.missingProperty("number", "number", reader),
        presentationStartTimeMs = presentationStartTimeMs ?:
            throw Util.missingProperty("presentationStartTimeMs", "presentationStartTimeMs", reader),
        presentationMidTimeMs = presentationMidTimeMs ?:
            throw Util.missingProperty("presentationMidTimeMs", "presentationMidTimeMs", reader),
        presentationEndTimeMs = presentationEndTimeMs ?:
            throw Util.missingProperty("presentationEndTimeMs", "presentationEndTimeMs", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: WorkoutSetRepMetadata?) {
    // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe is the
    // way to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    intAdapter.toJson(writer, value.number)

    writer.name("presentationStartTimeMs")
    longAdapter.toJson(writer, value.presentationStartTimeMs)

    writer.name("presentationMidTimeMs")
    longAdapter.toJson(writer, value.presentationMidTimeMs)

    writer.name("presentationEndTimeMs")
    longAdapter.toJson(writer, value.presentationEndTimeMs)

    writer.endObject()
  }
}
