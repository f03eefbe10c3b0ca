/*
 * Reads and writes SaveWorkoutTimeLapseRequest as a JSON object with two required string fields.
 * Unknown keys are skipped. Null values and missing keys throw Moshi errors that carry the reader
 * path.
 */
package com.privovan.companion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for [SaveWorkoutTimeLapseRequest].
 */
class SaveWorkoutTimeLapseRequestJsonAdapter(moshi: Moshi) :
  JsonAdapter<SaveWorkoutTimeLapseRequest>() {

  /**
   * The order of names here fixes the indices that selectName returns: 0 for workoutName and 1 for
   * filePath.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("workoutName", "filePath")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "workoutName")

  override fun fromJson(reader: JsonReader): SaveWorkoutTimeLapseRequest {
    reader.beginObject()

    var workoutName: String? = null
    var filePath: String? = null
    while (reader.hasNext()) {
      // -1 means the name is not in options, so both the name and its value are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // An explicit JSON null throws unexpectedNull. A repeated key overwrites the earlier
        // value.
        0 -> workoutName =
          stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workoutName", "workoutName", reader)

        1 -> filePath =
          stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filePath", "filePath", reader)
      }
    }
    reader.endObject()

    // A key that never appeared throws missingProperty after the whole object has been read.
    return SaveWorkoutTimeLapseRequest(
      workoutName = workoutName ?: throw Util.missingProperty("workoutName", "workoutName", reader),
      filePath = filePath ?: throw Util.missingProperty("filePath", "filePath", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: SaveWorkoutTimeLapseRequest?) {
    // A null value throws. Callers need nullSafe() to write a nullable value.
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
      )
    }

    writer.beginObject()
    writer.name("workoutName")
    stringAdapter.toJson(writer, value.workoutName)
    writer.name("filePath")
    stringAdapter.toJson(writer, value.filePath)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SaveWorkoutTimeLapseRequest)"
}
