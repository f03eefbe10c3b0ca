/*
 * Converts an UploadFile to and from a JSON object with the two string fields path and type.
 * fromJson matches field names through a prebuilt options table, and both directions share one
 * string adapter.
 */
package com.privovan.camera.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WorkoutSetActivityRecordingUpload_UploadFileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WorkoutSetActivityRecordingUpload.UploadFile>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("WorkoutSetActivityRecordingUpload.UploadFile")
      append(')') } 

  override fun fromJson(reader: JsonReader): WorkoutSetActivityRecordingUpload.UploadFile {
    var path: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the field's index in options: 0 for path, 1 for type, or -1 for any
      // other name. The value of an unknown name is skipped, so extra fields are ignored.
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, while an absent field is only detected after the
        // object ends.
        0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice the last value wins, because each match overwrites the local
    // variable.
    return WorkoutSetActivityRecordingUpload.UploadFile(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  /**
   * Null is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: WorkoutSetActivityRecordingUpload.UploadFile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
