/*
 * Converts WorkoutSetFormFeedbackMetadata to and from a JSON object with the keys repNumber,
 * feedback and presentationTimeMs. fromJson matches each key against a prepared option list and
 * hands the value to a typed adapter from the given Moshi instance. It builds the object only
 * after the whole JSON object has been read. toJson writes the three keys in that fixed order.
 */
package com.privovan.camera.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WorkoutSetFormFeedbackMetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WorkoutSetFormFeedbackMetadata>() {
  /**
   * selectName returns the position of a matching key in this list, 0 to 2, or -1 for any other
   * key; the when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("repNumber",
      "feedback", "presentationTimeMs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "repNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "feedback")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "presentationTimeMs")

  /**
   * The capacity 52 is the exact length of the label: 21 characters of prefix, 30 of type name and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("WorkoutSetFormFeedbackMetadata").append(')')
    }

  override fun fromJson(reader: JsonReader): WorkoutSetFormFeedbackMetadata {
    var repNumber: Int? = null
    var feedback: String? = null
    var presentationTimeMs: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws at once,
      // naming the field.
      when (reader.selectName(options)) {
        0 -> repNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repNumber",
            "repNumber", reader)
        1 -> feedback = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedback",
            "feedback", reader)
        2 -> presentationTimeMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("presentationTimeMs", "presentationTimeMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws only here, after endObject; for example
    // {"repNumber":3,"feedback":"x"} fails on presentationTimeMs.
    return WorkoutSetFormFeedbackMetadata(
        repNumber = repNumber ?: throw Util.missingProperty("repNumber", "repNumber", reader),
        feedback = feedback ?: throw Util.missingProperty("feedback", "feedback", reader),
        presentationTimeMs = presentationTimeMs ?: throw Util.missingProperty("presentationTimeMs",
            "presentationTimeMs", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: WorkoutSetFormFeedbackMetadata?) {
    // Only non-null values can be written; a caller that must write null wraps this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("repNumber")
    intAdapter.toJson(writer, value.repNumber)

    writer.name("feedback")
    stringAdapter.toJson(writer, value.feedback)

    writer.name("presentationTimeMs")
    longAdapter.toJson(writer, value.presentationTimeMs)

    writer.endObject()
  }
}
