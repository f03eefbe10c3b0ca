/*
 * Converts DeviceInfo to and from a JSON object with the keys model, os_version and battery_level,
 * using Moshi adapters for the String and Int fields. fromJson matches each key against a prebuilt
 * options table by index, skips unknown keys, rejects explicit nulls, and requires all three keys
 * before building the object. toJson writes the same three keys in a fixed order.
 */
package com.privovan.posedetection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class DeviceInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceInfo>() {
  /**
   * The index of each name (0 model, 1 os_version, 2 battery_level) must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("model", "os_version", "battery_level")

  /**
   * One String adapter serves both model and os_version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "batteryLevel")

  override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(").append("DeviceInfo").append(')').toString()

  override fun fromJson(reader: JsonReader): DeviceInfo {
    // The locals start as null so that a key missing after the loop can be told apart from a key
    // that was read.
    var model: String? = null
    var osVersion: String? = null
    var batteryLevel: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options; both the name and its value are skipped,
      // so extra keys do not fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          model = stringAdapter.fromJson(reader)
          // An explicit JSON null fails here with unexpectedNull, which is a different error from
          // the missing-key error thrown after the loop.
          if (model == null) {
            throw Util.unexpectedNull(
              "model",
              "model",
              reader,
            )
          }
        }
        1 -> {
          osVersion = stringAdapter.fromJson(reader)
          if (osVersion == null) {
            throw Util.unexpectedNull(
              "osVersion",
              "os_version",
              reader,
            )
          }
        }
        2 -> {
          batteryLevel = intAdapter.fromJson(reader)
          if (batteryLevel == null) {
            throw Util.unexpectedNull(
              "batteryLevel",
              "battery_level",
              reader,
            )
          }
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws missingProperty, so {"model":"X","os_version":"14"}
    // fails on battery_level; for a repeated key, the last value wins.
    return DeviceInfo(model = model ?: throw Util.missingProperty(
        "model",
        "model",
        reader,
      ), osVersion = osVersion ?: throw Util.missingProperty(
        "osVersion",
        "os_version",
        reader,
      ), batteryLevel = batteryLevel ?: throw Util.missingProperty(
        "batteryLevel",
        "battery_level",
        reader,
      ))
  }

  override fun toJson(
    writer: JsonWriter,
    `value`: DeviceInfo?,
  ) {
    // A null value is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.name("os_version")
    stringAdapter.toJson(writer, value.osVersion)
    writer.name("battery_level")
    intAdapter.toJson(writer, value.batteryLevel)
    writer.endObject()
  }
}
