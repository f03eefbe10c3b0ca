/*
 * Moshi adapter that reads and writes ArmPosition by hand. fromJson walks the object once, storing
 * each known key and skipping the rest. It then reports every null or missing required value in
 * one exception before building the object. toJson writes all four keys in a fixed order.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ArmPositionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArmPosition>() {
  /**
   * The name order here fixes the indices selectName returns in fromJson, from 0 for
   * armAnglePosition to 3 for maxUserHeight.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("armAnglePosition", "armExtended",
      "minUserHeight", "maxUserHeight")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "armAnglePosition")

  /**
   * The boxed Boolean type makes a JSON null read as null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isArmExtended")

  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "minUserHeight")

  override fun fromJson(reader: JsonReader): ArmPosition {
    var armAnglePosition: Int? = null
    var isArmExtended: Boolean? = null
    var minUserHeight: Float? = null
    var maxUserHeight: Float? = null
    // All bits start set, and reading armExtended clears bit 1, which later shows whether that key
    // was present.
    var _mask0 = -1
    // Errors are collected and reported together once the whole object has been read.
    var errors: Set<String?> = emptySet()
    // These flags stop a field given as an explicit null from also being reported as missing after
    // the loop.
    var armAnglePositionSetToNull = false
    var minUserHeightSetToNull = false
    var maxUserHeightSetToNull = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val _value = intAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("armAnglePosition", "armAnglePosition", reader).message
            armAnglePositionSetToNull = true
          } else {
            armAnglePosition = _value
          }
        }
        1 -> {
          isArmExtended = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          val _value = floatAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("minUserHeight", "minUserHeight", reader).message
            minUserHeightSetToNull = true
          } else {
            minUserHeight = _value
          }
        }
        3 -> {
          val _value = floatAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("maxUserHeight", "maxUserHeight", reader).message
            maxUserHeightSetToNull = true
          } else {
            maxUserHeight = _value
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their values, so extra fields never cause an
          // error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (!armAnglePositionSetToNull && armAnglePosition == null) {
      errors = errors + Util.missingProperty("armAnglePosition", "armAnglePosition", reader).message
    }
    if (!minUserHeightSetToNull && minUserHeight == null) {
      errors = errors + Util.missingProperty("minUserHeight", "minUserHeight", reader).message
    }
    if (!maxUserHeightSetToNull && maxUserHeight == null) {
      errors = errors + Util.missingProperty("maxUserHeight", "maxUserHeight", reader).message
    }
    if (errors.isNotEmpty()) {
      // Every collected message goes into one exception, one per line, so a null armAnglePosition
      // plus an absent minUserHeight gives two lines.
      throw JsonDataException(errors.joinToString("\n"))
    }
    // This is true only when armExtended appeared, even with a null value; otherwise the
    // constructor default is used. The !! calls below cannot fail, because any null required field
    // has already thrown.
    if (_mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ArmPosition(
          armAnglePosition = armAnglePosition!!,
          isArmExtended = isArmExtended,
          minUserHeight = minUserHeight!!,
          maxUserHeight = maxUserHeight!!
      )
    } else {
      // Parameters with defaults were not read, leave them to their default values
      return ArmPosition(
          armAnglePosition = armAnglePosition!!,
          minUserHeight = minUserHeight!!,
          maxUserHeight = maxUserHeight!!
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ArmPosition?) {
    if (value == null) {
      // A null value is never written as JSON null; the call throws instead.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("armAnglePosition")
    intAdapter.toJson(writer, value.armAnglePosition)
    writer.name("armExtended")
    // armExtended is written on every call, and a null value is passed on to the adapter.
    nullableBooleanAdapter.toJson(writer, value.isArmExtended)
    writer.name("minUserHeight")
    floatAdapter.toJson(writer, value.minUserHeight)
    writer.name("maxUserHeight")
    floatAdapter.toJson(writer, value.maxUserHeight)
    writer.endObject()
  }

  /**
   * 40 is the builder's initial capacity, and the text is GeneratedJsonAdapter(ArmPosition).
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ArmPosition").append(')') }
}
