/*
 * Converts WorkoutSetFormFeedback to and from a three-key JSON object with Moshi, using one
 * delegate adapter per field type. Reading gathers keys into nullable locals and builds the object
 * after the closing brace. Writing always emits all three keys in the same order.
 */
package com.privovan.camera

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WorkoutSetFormFeedbackJsonAdapter(moshi: Moshi) : JsonAdapter<WorkoutSetFormFeedback>() {
  /**
   * Indexes 0 to 2 are what selectName returns and what the when branches in fromJson match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("repNumber", "timestampMs", "feedback")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType!!,
      emptySet(), "repNumber")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.javaPrimitiveType!!,
      emptySet(), "timestampMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "feedback")

  /**
   * Capacity 44 equals the result length: 21 for the prefix, 22 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("WorkoutSetFormFeedback").append(')') }

  override fun fromJson(reader: JsonReader): WorkoutSetFormFeedback {
    var repNumber: Int? = null
    var timestampMs: Long? = null
    var feedback: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys yield -1 and are skipped with their whole value, so extra input fields
          // are tolerated.
          reader.skipName()
          reader.skipValue()
        }
        // A present but null value fails here. An absent key fails only after the object is read,
        // in the constructor call below.
        0 -> repNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repNumber", "repNumber",
            reader)
        1 -> timestampMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestampMs", "timestampMs",
            reader)
        2 -> feedback = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedback", "feedback",
            reader)
      }
    }
    reader.endObject()
    return WorkoutSetFormFeedback(
        repNumber = repNumber ?: throw Util.missingProperty("repNumber", "repNumber", reader),
        timestampMs = timestampMs ?: throw Util.missingProperty("timestampMs", "timestampMs", reader),
        feedback = feedback ?: throw Util.missingProperty("feedback", "feedback", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WorkoutSetFormFeedback?) {
    // Null is refused; callers that need it must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("repNumber")
    intAdapter.toJson(writer, value.repNumber)
    writer.name("timestampMs")
    longAdapter.toJson(writer, value.timestampMs)
    writer.name("feedback")
    stringAdapter.toJson(writer, value.feedback)
    writer.endObject()
  }
}
